/*
 * Looks up a search-result row holder's views in its row view and clears them again on unbind. The
 * constructor finds each id in the row view, checks its type and stores the view on the holder.
 * unbind sets the same fields back to null and may run only once per binding.
 */
package com.prilenia.guosuda.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilenia.guosuda.R;
import com.prilenia.guosuda.customview.AutoButtonView;

public class SearchResultActivity$LvAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared, which is why a second
   * unbind throws.
   */
  private SearchResultActivity.LvAdapter.ViewHolder target;

  public SearchResultActivity$LvAdapter$ViewHolder_ViewBinding(
      SearchResultActivity.LvAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row layout or
    // the view has another type, rather than leaving a null field on the holder.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_dsc1 = Utils.findRequiredViewAsType(source, R.id.tv_dsc1, "field 'tv_dsc1'", TextView.class);
    target.tv_dsc2 = Utils.findRequiredViewAsType(source, R.id.tv_dsc2, "field 'tv_dsc2'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", AutoButtonView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchResultActivity.LvAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tv_title = null;
    target.tv_dsc1 = null;
    target.tv_dsc2 = null;
    target.tv_price = null;
    target.tv_add = null;
    target.ll = null;
  }
}
