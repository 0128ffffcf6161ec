/*
 * Binds GoodsListActivity's recycler view, swipe layout and cart button to their fields, and sends
 * cart-button clicks to the no-argument onViewClicked. The cart button is also kept in
 * view2131230797 so unbind can remove its listener after clearing the activity's fields; unbind
 * throws if called a second time.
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

public class GoodsListActivity_ViewBinding implements Unbinder {
  private GoodsListActivity target;

  private View view2131230797;

  /**
   * Looks views up under the window's decor view, which needs the layout set first, as onCreate
   * does before ButterKnife.bind.
   */
  public GoodsListActivity_ViewBinding(GoodsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GoodsListActivity_ViewBinding(final GoodsListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeRl, "field 'swipeLayout'", SwipeRefreshMoreLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cart, "field 'btnCart' and method 'onViewClicked'");
    target.btnCart = Utils.castView(view, R.id.btn_cart, "field 'btnCart'", AppCompatTextView.class);
    view2131230797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view p0 is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GoodsListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.swipeLayout = null;
    target.btnCart = null;

    view2131230797.setOnClickListener(null);
    view2131230797 = null;
  }
}
