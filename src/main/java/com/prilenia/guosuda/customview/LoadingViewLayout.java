/*
 * Wraps an existing view in a FrameLayout that it puts in the view's place, then stacks a progress
 * bar, an empty-message label and an error panel with a retry button over it. Each show method
 * passes one child to show(), which leaves only that child visible. The layout starts out showing
 * the content.
 */
package com.prilenia.guosuda.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Takes the place of a target view and switches between loading, content, empty and error states.
 */
public class LoadingViewLayout extends FrameLayout {
    private View content;
    private ProgressBar loading;
    private TextView empty, errorText;
    private LinearLayout error;
    /**
     * Read when the retry button is clicked, so it can be set at any time after construction.
     * While it is null, a click does nothing.
     */
    private View.OnClickListener retryListener;

    public LoadingViewLayout(Context context, View target) {
        super(context);
        content = target;
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            // Same index and layout params as the target had.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            // The target must leave its old parent before it is added here, because Android throws
            // when a view that already has a parent is added to another.
            parent.removeView(target);
            parent.addView(this, index, lp);
        }
        // The content fills the frame. The state views added after it are centred above it.
        addView(target, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loading = new ProgressBar(context);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        empty = new TextView(context);
        addView(empty, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        error = new LinearLayout(context);
        error.setOrientation(LinearLayout.VERTICAL);
        error.setGravity(Gravity.CENTER_HORIZONTAL);
        errorText = new TextView(context);
        errorText.setText("加载失败");
        error.addView(errorText);
        Button retry = new Button(context);
        retry.setText("重试");
        // The button forwards to retryListener instead of holding a caller's listener directly, so
        // setErrorButtonClickListener can replace it later.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        error.addView(retry);
        addView(error, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        show(content);
    }

    // Only the given state view stays visible.
    private void show(View v) {
        // Walks every child, the content included, so switching states never leaves two of them
        // visible.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == v ? VISIBLE : GONE);
        }
    }

    public void showLoading() {
        show(loading);
    }

    public void showContentView() {
        show(content);
    }

    public void showEmpty(String msg) {
        empty.setText(msg);
        show(empty);
    }

    /**
     * Shows the empty label with a fixed default message.
     */
    public void showEmptyNoImage() {
        showEmpty("暂无数据");
    }

    public void showError() {
        show(error);
    }

    public void setErrorButtonClickListener(View.OnClickListener listener) {
        retryListener = listener;
    }
}
