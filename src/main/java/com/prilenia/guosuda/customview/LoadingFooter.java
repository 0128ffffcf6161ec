/*
 * Owns a centred TextView that a paged list adds as its footer, and keeps the load-more state that
 * the list reads back with getState. setState updates the text and the visibility together, so the
 * row always matches the state.
 */
package com.prilenia.guosuda.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Footer row of a paged list showing the load-more state.
 */
public class LoadingFooter {
    public enum State { Idle, Loading, Full }

    private State state = State.Idle;
    private TextView view;

    public LoadingFooter(Context context) {
        view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        // Starting in Idle keeps the row hidden until loading begins.
        setState(State.Idle);
    }

    public View getView() {
        return view;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        // Idle shows nothing.
        view.setVisibility(state == State.Idle ? View.GONE : View.VISIBLE);
        // Loading and Full each get their own message, and Idle also clears the text.
        view.setText(state == State.Loading ? "加载中..." : state == State.Full ? "没有更多了" : "");
    }
}
