/*
 * A null background becomes a transparent layer. isStateful returns true, so the view passes each
 * state change to onStateChange, which sets a gray multiply filter while pressed and alpha 100 of
 * 255 while disabled.
 */
package com.prilenia.guosuda.customview;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Wraps a button background: darker while pressed, faded while disabled.
 */
public class AutoBgButtonBackgroundDrawable extends LayerDrawable {

    public AutoBgButtonBackgroundDrawable(Drawable d) {
        super(new Drawable[]{d == null ? new ColorDrawable(Color.TRANSPARENT) : d});
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean enabled = false, pressed = false;
        // Enabled and pressed are found by scanning the state array; a disabled view is one whose
        // array lacks state_enabled.
        for (int s : states) {
            if (s == android.R.attr.state_enabled) {
                enabled = true;
            } else if (s == android.R.attr.state_pressed) {
                pressed = true;
            }
        }
        super.onStateChange(states);
        if (pressed) {
            setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            clearColorFilter();
        }
        setAlpha(enabled ? 255 : 100);
        invalidateSelf();
        // Returning true reports a visual change, so the view redraws after every state update.
        return true;
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
