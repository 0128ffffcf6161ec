/*
 * Subclass of the hdodenhof CircleImageView library view that only passes both constructors
 * through and adds no behaviour of its own.
 */
package com.prilenia.guosuda.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar image.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
