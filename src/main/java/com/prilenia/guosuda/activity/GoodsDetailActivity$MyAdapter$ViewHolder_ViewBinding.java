/*
 * Connects a detail-image list row to its single image view: the constructor finds R.id.image in
 * the row and stores it in the holder's iv, and unbind clears it again.
 */
package com.prilenia.guosuda.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilenia.guosuda.R;

public class GoodsDetailActivity$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoodsDetailActivity.MyAdapter.ViewHolder target;

  public GoodsDetailActivity$MyAdapter$ViewHolder_ViewBinding(
      GoodsDetailActivity.MyAdapter.ViewHolder target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.image, "field 'iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    GoodsDetailActivity.MyAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
  }
}
