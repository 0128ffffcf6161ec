/*
 * Shows the signed-in user's cart in a RecyclerView with a total and an empty hint, and hands the
 * cart goods to the order screen when the user settles. The view is built once and cached in
 * mView. loadCart fetches the cart on an io thread, and the response updates the adapter, total
 * and hint on the main thread. Both onResume and onHiddenChanged trigger a reload, so the cart
 * refreshes whether the tab is switched to or the user comes back from another screen.
 */
package com.prilenia.guosuda.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilenia.guosuda.BaseFragment;
import com.prilenia.guosuda.R;
import com.prilenia.guosuda.activity.SubmitOrderActivity;
import com.prilenia.guosuda.adapter.ShopCartAdapter;
import com.prilenia.guosuda.bean.ShopCartBean;
import com.prilenia.guosuda.retrofit.DataRetrofit;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Cart tab: the signed-in user's cart and its total; settle opens SubmitOrderActivity with those
 * goods. It reloads each time it is shown.
 */
public class CartFragment extends BaseFragment {
    /**
     * Holds the loaded cart. Both settle and the total read their data from it.
     */
    private ShopCartAdapter adapter;
    private TextView tvTotal, tvEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call, and later calls return the same cached
        // view with its listeners.
        if (mView == null) {
            mView = mInflater.inflate(R.layout.fragment_cart, null);
            tvTotal = mView.findViewById(R.id.tv_total);
            tvEmpty = mView.findViewById(R.id.tv_empty);
            RecyclerView rlv = mView.findViewById(R.id.rlv);
            rlv.setLayoutManager(new LinearLayoutManager(act));
            adapter = new ShopCartAdapter();
            rlv.setAdapter(adapter);
            mView.findViewById(R.id.btn_settle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no items the settle button only shows a toast and does not open the
                    // order screen.
                    if (adapter.getItemCount() == 0) {
                        act.showToast("购物车是空的");
                        return;
                    }
                    Intent intent = new Intent(act, SubmitOrderActivity.class);
                    // The goods go as a new ArrayList, which is Serializable, so putExtra takes
                    // the Serializable overload.
                    intent.putExtra("goods", new ArrayList<>(adapter.getData()));
                    startActivity(intent);
                }
            });
        }
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when a show/hide transaction makes this tab visible again.
        if (!hidden) {
            loadCart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isHidden guards against loading while another tab is on screen, because onResume also
        // runs for hidden fragments.
        if (!isHidden()) {
            loadCart();
        }
    }

    private void loadCart() {
        DataRetrofit.getService().getShopCart()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShopCartBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ShopCartBean bean) {
                        // Only code 200 counts as success. Any other code goes to the activity's
                        // status handler and leaves the list unchanged.
                        if (bean.code == 200) {
                            adapter.setData(bean.data);
                            // The total is taken from the adapter after setData, so it matches the
                            // rows just shown.
                            tvTotal.setText("合计：" + adapter.getTotal());
                            tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                        } else {
                            act.handleErrorStatus(bean.code, bean.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures go to the activity's shared error handler.
                        act.handleError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
