/*
 * Adapter that wraps another adapter and adds an optional header view at position 0 and an
 * optional footer view at the end. Positions and view types are translated to the inner adapter's
 * by subtracting offset(). An observer on the inner adapter passes its change notices on, shifted
 * by the header offset. Header and footer holders are never bound; the inner adapter creates and
 * binds all the other rows.
 */
package com.prilenia.guosuda.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps an adapter with an optional header row before and footer row after its items.
 */
public class ExRcvAdapterWrapper<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Reserved view types at the top of the int range. An inner view type equal to either one
     * would be treated as the header or footer.
     */
    public static final int TYPE_HEADER = Integer.MAX_VALUE - 1;
    public static final int TYPE_FOOTER = Integer.MAX_VALUE;

    private final T adapter;
    private View header, footer;

    public ExRcvAdapterWrapper(T adapter, RecyclerView.LayoutManager layoutManager) {
        this.adapter = adapter;
        // Without this observer, changes to the inner adapter would not refresh the wrapped list.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                // Inner positions move down by one when a header exists: an inner change at 0
                // becomes position 1 here.
                notifyItemRangeChanged(start + offset(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + offset(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + offset(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyItemMoved(from + offset(), to + offset());
            }
        });
    }

    public void setHeaderView(View view) {
        header = view;
        // Adding or removing a header shifts every position, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void setFooterView(View view) {
        footer = view;
        notifyDataSetChanged();
    }

    private int offset() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // A header, 5 items and a footer give a count of 7.
        return offset() + adapter.getItemCount() + (footer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (header != null && position == 0) {
            return TYPE_HEADER;
        }
        // The footer check comes after the header check, so with no inner items and both views
        // set, position 0 is the header and 1 is the footer.
        if (footer != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        // With a header, position 3 maps to inner position 2.
        return adapter.getItemViewType(position - offset());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View v = viewType == TYPE_HEADER ? header : footer;
            // A view with no layout params gets full width and wraps its height.
            if (v.getLayoutParams() == null) {
                v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
            // Each call wraps the same header or footer view in a new empty holder.
            return new RecyclerView.ViewHolder(v) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Header and footer holders carry fixed views and are not bound. All other rows are bound
        // at their inner position.
        if (type != TYPE_HEADER && type != TYPE_FOOTER) {
            adapter.onBindViewHolder(holder, position - offset());
        }
    }
}
