/*
 * Connects MineFragment to its inflated layout: the constructor finds each required view by id in
 * source, casts it to the field's type, stores it in the fragment, and gives each clickable one a
 * debouncing listener that forwards to onViewClicked. The views that get listeners are also kept
 * here, so unbind can detach those listeners and null the fragment's fields in one pass. A binding
 * is cleared once: unbind on an already cleared binding throws. A view missing from source, or of
 * another type, makes the lookup throw with the quoted field description.
 */
package com.prilenia.guosuda.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilenia.guosuda.R;
import com.prilenia.guosuda.customview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MineFragment target;

  /**
   * Each view field below holds a clicked view only so unbind can remove its listener; the
   * fragment's own fields are cleared separately.
   */
  private View viewLl1;

  private View viewTv1;

  private View viewTv2;

  private View viewTv3;

  private View viewTv4;

  private View viewTvMore1;

  private View viewTvMore2;

  private View viewTvMore3;

  private View viewTvMore4;

  private View viewTvMore5;

  private View viewTvMore6;

  private View viewTvMore7;

  private View viewSubmitBtn;

  /**
   * Reached through ButterKnife.bind(this, mView) in the fragment, so source is the tree kept in
   * mView.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The spacer needs no cast, since the fragment field is a plain View.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // Views that are both a field and a click target are fetched once as a View; castView checks
    // the type for the field, while the uncast view gets the listener.
    view = Utils.findRequiredView(source, R.id.ll_1, "field 'll1' and method 'onViewClicked'");
    target.ll1 = Utils.castView(view, R.id.ll_1, "field 'll1'", LinearLayout.class);
    viewLl1 = view;
    // DebouncingOnClickListener passes a tap to doClick and ignores further taps until its reset
    // has been posted to the main thread, so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'tv1' and method 'onViewClicked'");
    target.tv1 = Utils.castView(view, R.id.tv_1, "field 'tv1'", TextView.class);
    viewTv1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'tv2' and method 'onViewClicked'");
    target.tv2 = Utils.castView(view, R.id.tv_2, "field 'tv2'", TextView.class);
    viewTv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "field 'tv3' and method 'onViewClicked'");
    target.tv3 = Utils.castView(view, R.id.tv_3, "field 'tv3'", TextView.class);
    viewTv3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_4, "field 'tv4' and method 'onViewClicked'");
    target.tv4 = Utils.castView(view, R.id.tv_4, "field 'tv4'", TextView.class);
    viewTv4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_1, "field 'tvMore1' and method 'onViewClicked'");
    target.tvMore1 = Utils.castView(view, R.id.tv_more_1, "field 'tvMore1'", TextView.class);
    viewTvMore1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_2, "field 'tvMore2' and method 'onViewClicked'");
    target.tvMore2 = Utils.castView(view, R.id.tv_more_2, "field 'tvMore2'", TextView.class);
    viewTvMore2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_3, "field 'tvMore3' and method 'onViewClicked'");
    target.tvMore3 = Utils.castView(view, R.id.tv_more_3, "field 'tvMore3'", TextView.class);
    viewTvMore3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_4, "field 'tvMore4' and method 'onViewClicked'");
    target.tvMore4 = Utils.castView(view, R.id.tv_more_4, "field 'tvMore4'", TextView.class);
    viewTvMore4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_5, "field 'tvMore5' and method 'onViewClicked'");
    target.tvMore5 = Utils.castView(view, R.id.tv_more_5, "field 'tvMore5'", TextView.class);
    viewTvMore5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_6, "field 'tvMore6' and method 'onViewClicked'");
    target.tvMore6 = Utils.castView(view, R.id.tv_more_6, "field 'tvMore6'", TextView.class);
    viewTvMore6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_7, "field 'tvMore7' and method 'onViewClicked'");
    target.tvMore7 = Utils.castView(view, R.id.tv_more_7, "field 'tvMore7'", TextView.class);
    viewTvMore7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The logout button is found only for its click listener; the fragment has no field for it, so
    // unbind clears no field here but still detaches the listener.
    view = Utils.findRequiredView(source, R.id.my_submit_btn, "method 'onViewClicked'");
    viewSubmitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used, so any later unbind hits the exception
    // above.
    this.target = null;

    // Nulling the fields drops the fragment's references to the view tree; the fragment must not
    // touch these fields after unbind.
    target.view = null;
    target.ivTop = null;
    target.tvName = null;
    target.ll1 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tvMore1 = null;
    target.tvMore2 = null;
    target.tvMore3 = null;
    target.tvMore4 = null;
    target.tvMore5 = null;
    target.tvMore6 = null;
    target.tvMore7 = null;

    // The listeners hold the fragment as target and would keep forwarding taps to it, so they are
    // removed from the kept views.
    viewLl1.setOnClickListener(null);
    viewLl1 = null;
    viewTv1.setOnClickListener(null);
    viewTv1 = null;
    viewTv2.setOnClickListener(null);
    viewTv2 = null;
    viewTv3.setOnClickListener(null);
    viewTv3 = null;
    viewTv4.setOnClickListener(null);
    viewTv4 = null;
    viewTvMore1.setOnClickListener(null);
    viewTvMore1 = null;
    viewTvMore2.setOnClickListener(null);
    viewTvMore2 = null;
    viewTvMore3.setOnClickListener(null);
    viewTvMore3 = null;
    viewTvMore4.setOnClickListener(null);
    viewTvMore4 = null;
    viewTvMore5.setOnClickListener(null);
    viewTvMore5 = null;
    viewTvMore6.setOnClickListener(null);
    viewTvMore6 = null;
    viewTvMore7.setOnClickListener(null);
    viewTvMore7 = null;
    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}
