/*
 * Connects the search-result screen's list, refresh layout and cart button to the activity's
 * fields and routes cart clicks to onViewClicked. The one-argument constructor binds against the
 * window's decor view. unbind clears the fields, removes the click listener and throws if called a
 * second time.
 */
package com.prilenia.guosuda.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilenia.guosuda.R;
import com.prilenia.guosuda.customview.SwipeRefreshMoreLayout;

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  /**
   * Kept apart from the activity's field so that unbind can still remove the listener after
   * btnCart is set to null.
   */
  private View btnCartView;

  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeRl, "field 'swipeLayout'", SwipeRefreshMoreLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cart, "field 'btnCart' and method 'onViewClicked'");
    target.btnCart = Utils.castView(view, R.id.btn_cart, "field 'btnCart'", AppCompatTextView.class);
    btnCartView = view;
    // The debouncing listener drops quick repeated taps, so they do not each trigger
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.swipeLayout = null;
    target.btnCart = null;

    btnCartView.setOnClickListener(null);
    btnCartView = null;
  }
}
