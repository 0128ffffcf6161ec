/*
 * Shows cart items in a RecyclerView from its own list. setData copies the given items into that
 * list and redraws, getData returns the live list itself, and getTotal sums it for display. Rows
 * load the picture with Glide and show price and quantity as text.
 */
package com.prilenia.guosuda.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prilenia.guosuda.R;
import com.prilenia.guosuda.bean.ShopCartBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of cart goods (picture, title, price, quantity), shared by the cart tab and the order
 * screen.
 */
public class ShopCartAdapter extends RecyclerView.Adapter<ShopCartAdapter.ViewHolder> {
    private final List<ShopCartBean.ShopCartItem> list = new ArrayList<>();

    public void setData(List<ShopCartBean.ShopCartItem> data) {
        list.clear();
        // A null list leaves the adapter empty instead of failing.
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<ShopCartBean.ShopCartItem> getData() {
        // Changes made through this list show on screen only after a notify call.
        return list;
    }

    /**
     * The sum of price × quantity, as "¥12.50".
     */
    public String getTotal() {
        double total = 0;
        for (ShopCartBean.ShopCartItem item : list) {
            // salesPrice is a string and must parse as a number, or this throws. Example: "12.50"
            // × 2 plus "3" × 1 gives 28.0, formatted as ¥28.00.
            total += Double.parseDouble(item.salesPrice) * item.num;
        }
        return String.format("¥%.2f", total);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShopCartBean.ShopCartItem item = list.get(position);
        // The application context ties the load to the application's lifecycle rather than to a
        // screen's.
        Glide.with(holder.iv.getContext().getApplicationContext()).load(item.headImg).into(holder.iv);
        holder.tvTitle.setText(item.title);
        holder.tvPrice.setText("¥" + item.salesPrice);
        holder.tvNum.setText("x" + item.num);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tvTitle, tvPrice, tvNum;

        ViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.iv);
            tvTitle = view.findViewById(R.id.tv_title);
            tvPrice = view.findViewById(R.id.tv_price);
            tvNum = view.findViewById(R.id.tv_num);
        }
    }
}
