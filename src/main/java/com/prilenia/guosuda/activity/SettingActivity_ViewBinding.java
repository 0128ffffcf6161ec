/*
 * Wires SettingActivity's view fields and click handling: each view is found in a source view,
 * cast to its field's type and stored on the activity, and the four clickable views get a listener
 * that forwards to onViewClicked. unbind undoes this exactly once, clearing the fields and
 * detaching the listeners.
 */
package com.prilenia.guosuda.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilenia.guosuda.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as already cleared.
   */
  private SettingActivity target;

  /**
   * These fields keep the clickable views so unbind can detach their listeners without looking
   * them up again.
   */
  private View view2131230792;

  private View view2131230940;

  private View view2131231148;

  private View view2131231187;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or the view has the wrong type, and the
    // description string names the field in that error.
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_cache, "field 'llCache' and method 'onViewClicked'");
    target.llCache = Utils.castView(view, R.id.ll_cache, "field 'llCache'", LinearLayout.class);
    view2131230940 = view;
    // The debouncing listener ignores further clicks on bound views until the main thread
    // re-enables it, so a quick double tap opens one dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "field 'tvFeedBack' and method 'onViewClicked'");
    target.tvFeedBack = Utils.castView(view, R.id.tv_feedback, "field 'tvFeedBack'", TextView.class);
    view2131231148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zx, "field 'tvZx' and method 'onViewClicked'");
    target.tvZx = Utils.castView(view, R.id.tv_zx, "field 'tvZx'", TextView.class);
    view2131231187 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", TextView.class);
    view2131230792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCache = null;
    target.llCache = null;
    target.tvFeedBack = null;
    target.tvZx = null;
    target.btn = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view2131230940.setOnClickListener(null);
    view2131230940 = null;
    view2131231148.setOnClickListener(null);
    view2131231148 = null;
    view2131231187.setOnClickListener(null);
    view2131231187 = null;
    view2131230792.setOnClickListener(null);
    view2131230792 = null;
  }
}
