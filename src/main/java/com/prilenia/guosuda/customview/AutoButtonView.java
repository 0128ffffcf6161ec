/*
 * Button whose constructors drop any minimum height and whose every background drawable is wrapped
 * in an AutoBgButtonBackgroundDrawable.
 */
package com.prilenia.guosuda.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class AutoButtonView extends AppCompatButton {
    public AutoButtonView(Context context) {
        super(context);
        setMinHeight(0);
    }

    public AutoButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinHeight(0);
    }

    public AutoButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinHeight(0);
    }


    /**
     * Each drawable passed here is wrapped in a new wrapper before View stores it, so
     * getBackground returns the wrapper, not the drawable given.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        //将背景图在重新设置
        super.setBackgroundDrawable(new AutoBgButtonBackgroundDrawable(background));
    }


}
