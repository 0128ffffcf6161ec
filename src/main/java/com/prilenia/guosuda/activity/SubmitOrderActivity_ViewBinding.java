/*
 * Binds the order-submission screen's layout views into fields of SubmitOrderActivity and sends
 * clicks on four of them to its single onViewClicked handler. The constructor looks up every view
 * by resource id and fails fast if one is missing or of the wrong class. unbind reverses this by
 * nulling the activity's fields and detaching the listeners, and may be called only once per
 * binding.
 */
package com.prilenia.guosuda.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilenia.guosuda.R;

public class SubmitOrderActivity_ViewBinding implements Unbinder {
  private SubmitOrderActivity target;

  /**
   * These four references keep the clickable views so unbind can remove their listeners after the
   * activity's own fields are set to null.
   */
  private View rlNoAddressView;

  private View llHasAddressView;

  private View llTimeView;

  private View btnBuyView;

  public SubmitOrderActivity_ViewBinding(SubmitOrderActivity target) {
    // Searches ids from the window's decor view, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SubmitOrderActivity_ViewBinding(final SubmitOrderActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the given class; the quoted text names the
    // field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_no_address, "field 'rlNoAddress' and method 'onViewClicked'");
    target.rlNoAddress = Utils.castView(view, R.id.rl_no_address, "field 'rlNoAddress'", RelativeLayout.class);
    rlNoAddressView = view;
    // The debouncing listener ignores repeat clicks that arrive before its posted reset runs, so a
    // quick double tap reaches the handler once; all four views share onViewClicked, which must
    // tell them apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_has_address, "field 'llHasAddress' and method 'onViewClicked'");
    target.llHasAddress = Utils.castView(view, R.id.ll_has_address, "field 'llHasAddress'", LinearLayout.class);
    llHasAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_time, "field 'llTime' and method 'onViewClicked'");
    target.llTime = Utils.castView(view, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    llTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPriceTotal = Utils.findRequiredViewAsType(source, R.id.tv_price_total, "field 'tvPriceTotal'", TextView.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onViewClicked'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", AppCompatTextView.class);
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SubmitOrderActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target was nulled the
    // first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.rlNoAddress = null;
    target.tvName = null;
    target.tvAddress = null;
    target.llHasAddress = null;
    target.tvTime = null;
    target.llTime = null;
    target.tvPriceTotal = null;
    target.et_remark = null;
    target.btnBuy = null;

    // The anonymous listeners hold the activity, so removing them keeps these views from keeping
    // it reachable.
    rlNoAddressView.setOnClickListener(null);
    rlNoAddressView = null;
    llHasAddressView.setOnClickListener(null);
    llHasAddressView = null;
    llTimeView.setOnClickListener(null);
    llTimeView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
  }
}
