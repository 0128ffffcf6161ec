/*
 * Pull-to-refresh container that only passes both constructors through to SwipeRefreshLayout and
 * adds no behaviour of its own.
 */
package com.prilenia.guosuda.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout used around paged lists.
 */
public class SwipeRefreshMoreLayout extends SwipeRefreshLayout {
    public SwipeRefreshMoreLayout(Context context) {
        super(context);
    }

    public SwipeRefreshMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
