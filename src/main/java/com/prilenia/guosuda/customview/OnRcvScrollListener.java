/*
 * Turns RecyclerView scroll callbacks into four hooks: raw deltas, up, down and reaching the
 * bottom. The bottom check runs on every scroll step and again when scrolling stops, so onBottom
 * can fire many times while the last item is visible.
 */
package com.prilenia.guosuda.customview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener reporting direction and reaching the last item.
 */
public abstract class OnRcvScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onScrolled(dx, dy);
        if (dy > 0) {
            onScrollDown();
        } else if (dy < 0) {
            onScrollUp();
        }
        // Each scroll step checks the bottom, not only the end of a fling.
        checkBottom(recyclerView);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            checkBottom(recyclerView);
        }
    }

    private void checkBottom(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        RecyclerView.Adapter a = rv.getAdapter();
        // Fires only for LinearLayoutManager lists with at least one item, when the last adapter
        // position is on screen.
        if (lm instanceof LinearLayoutManager && a != null && a.getItemCount() > 0
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == a.getItemCount() - 1) {
            onBottom();
        }
    }

    public abstract void onScrolled(int dx, int dy);

    public abstract void onBottom();

    public abstract void onScrollUp();

    public abstract void onScrollDown();
}
