/*
 * Binds the seven child views of one goods-list row into a LvAdapter.ViewHolder, looking each up
 * by id inside the row view passed in, and clears those fields again in unbind. No click listeners
 * are attached here; the adapter sets them each time it binds a row. A missing id or a view of the
 * wrong type makes the constructor fail, and a second unbind throws because target is nulled on
 * the first.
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

public class GoodsListActivity$LvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoodsListActivity.LvAdapter.ViewHolder target;

  /**
   * source is the row's inflated item view, so ids are searched only within that row and not
   * across the whole screen.
   */
  public GoodsListActivity$LvAdapter$ViewHolder_ViewBinding(GoodsListActivity.LvAdapter.ViewHolder target, View source) {
    this.target = target;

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
    GoodsListActivity.LvAdapter.ViewHolder target = this.target;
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
