/*
 * Lists one category's goods page by page, with pull-to-refresh, load-more at the list end, and a
 * cart flow for members. onCreate binds the views and calls init, which routes refresh,
 * bottom-scroll and error-retry to loadData and starts the first load. loadData requests pages of
 * 12 on an IO thread and fills LvAdapter on the main thread; the footer's Loading state serves as
 * the lock, while page and isFull track paging. A row tap opens GoodsDetailActivity; its add
 * button, after login and membership checks, opens showAdd, whose count lives in num and is sent
 * by add, or else the join prompt.
 */
package com.prilenia.guosuda.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.prilenia.guosuda.BaseActivity;
import com.prilenia.guosuda.MyApp;
import com.prilenia.guosuda.R;
import com.prilenia.guosuda.bean.BaseBean;
import com.prilenia.guosuda.bean.GoodsBean;
import com.prilenia.guosuda.customview.AutoButtonView;
import com.prilenia.guosuda.customview.LoadingFooter;
import com.prilenia.guosuda.customview.LoadingViewLayout;
import com.prilenia.guosuda.customview.OnRcvScrollListener;
import com.prilenia.guosuda.customview.SwipeRefreshMoreLayout;
import com.prilenia.guosuda.retrofit.DataRetrofit;
import com.prilenia.guosuda.utils.AppManager;
import com.prilenia.guosuda.utils.ExRcvAdapterWrapper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListActivity extends BaseActivity {

    @BindView(R.id.rlv)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipeRl)
    SwipeRefreshMoreLayout swipeLayout;
    @BindView(R.id.btn_cart)
    AppCompatTextView btnCart;

    /**
     * Switches the area of swipeLayout between loading, content, empty and error states; its error
     * button retries with a full refresh.
     */
    private LoadingViewLayout loadingView;
    private LvAdapter adapter;
    private LoadingFooter mLoadingFooter;
    /**
     * Next page index to request; reset to 1 on refresh and incremented only after a page with
     * items arrives.
     */
    private int page = 1;
    /**
     * Set once the server returns fewer than 12 items or none, which stops load-more requests
     * until a refresh clears it.
     */
    private boolean isFull = false;
    /**
     * Both come from the launching intent; categoryId is sent as the filter in every page request.
     */
    private String categoryId, title;
    LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodslist);
        // Must follow setContentView, because binding looks up the annotated views in the layout
        // just set.
        ButterKnife.bind(this);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        init();
    }

    private void init() {
        title = getIntent().getStringExtra("title");
        setTitle(title);
        categoryId = getIntent().getStringExtra("categoryId");
        loadingView = new LoadingViewLayout(this, swipeLayout);
        loadingView.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry shows the loading state again and restarts from page 1.
                loadingView.showLoading();
                loadData(true);
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new LvAdapter();

        // The RecyclerView holds the wrapper rather than LvAdapter, so the loading footer's view
        // can be attached after the rows.
        ExRcvAdapterWrapper wrapper = new ExRcvAdapterWrapper(adapter, linearLayoutManager);
        mLoadingFooter = new LoadingFooter(this);
        wrapper.setFooterView(mLoadingFooter.getView());
        mRecyclerView.setAdapter(wrapper);
        mRecyclerView.addOnScrollListener(new OnRcvScrollListener() {
            int lastVisibleItem, firstVisibleItem;

            @Override
            public void onScrolled(int dx, int dy) {

            }

            @Override
            public void onBottom() {
                // Reaching the end asks for the next page; loadData drops the call while a load
                // runs and makes no request after the last page.
                loadData(false);
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }
        });
        // First load: full-screen loading state plus a refresh from page 1.
        loadingView.showLoading();
        loadData(true);
    }


    @OnClick(R.id.btn_cart)
    public void onViewClicked() {
        AppManager.getAppManager().finishAllActivityTop();
        Intent intent = new Intent(MainActivity.ACTION_NOTIFY_CHANGE_MAIN);
        intent.putExtra("position", 1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    private void loadData(final boolean isRefresh) {
        // While a load is in flight (footer Loading), both refresh and load-more are dropped and
        // the swipe spinner is stopped, so the two never overlap.
        if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
            swipeLayout.setRefreshing(false);
            return;
        }
        // A refresh restarts paging at page 1 and clears isFull, so it goes ahead even after the
        // list has reached its end.
        if (isRefresh) {
            page = 1;
            isFull = false;
            mLoadingFooter.setState(LoadingFooter.State.Loading);
        } else {
            // Load-more past the last page only shows the Full footer again and sends no request.
            if (isFull) {
                mLoadingFooter.setState(LoadingFooter.State.Full);
                return;
            }
            mLoadingFooter.setState(LoadingFooter.State.Loading);
        }
        Map<String, String> map = new HashMap<>();
        map.put("categoryId", categoryId);
        map.put("pageIndex", page + "");
        // The page size 12 must match the size check in onNext, which treats any shorter page as
        // the last one.
        map.put("pageSize", "12");
        Observer<GoodsBean> observer = new Observer<GoodsBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GoodsBean bean) {
                if (bean.code == 200) {
                    // Old rows are dropped only when a refresh gets a 200 response, just before
                    // the new page is added.
                    if (isRefresh) {
                        adapter.clearAll();
                    }
                    List<GoodsBean.GoodsItem> list = bean.data.list;
                    if (list != null && list.size() > 0) {
                        loadingView.showContentView();
                        isFull = false;
                        // Example: a page with 7 items sets isFull, so onComplete shows the Full
                        // footer and the next onBottom sends nothing; exactly 12 items leave
                        // paging open, and a later empty page then sets isFull.
                        if(list.size()<12){
                            isFull = true;
                        }
                        adapter.addAll(list);
                        // page advances only after items arrive, so after an error the next
                        // load-more asks for the same page again.
                        page++;
                    } else {
                        if (isRefresh) {
                            loadingView.showEmptyNoImage();
                        }
                        isFull = true;
                    }
                } else {
                    if (isRefresh) {
                        loadingView.showError();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // onComplete does not run after onError, so the footer lock and spinner are
                // released here; Idle rather than Full lets load-more try again.
                mLoadingFooter.setState(LoadingFooter.State.Idle);
                swipeLayout.setRefreshing(false);
                if (isRefresh) {
                    loadingView.showError();
                }
            }

            @Override
            public void onComplete() {
                // Runs after onNext; moving the footer out of Loading here is what lets the next
                // loadData call through.
                if (isFull) {
                    mLoadingFooter.setState(LoadingFooter.State.Full);
                } else {
                    mLoadingFooter.setState(LoadingFooter.State.Idle);
                }
                swipeLayout.setRefreshing(false);
            }
        };

        // The request runs on an IO thread and every observer callback runs on the main thread,
        // where the adapter and views are changed.
        DataRetrofit.getService()
                .getFruitList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Opens a bottom dialog for one item with a quantity field starting at 1 and plus and minus
     * buttons; the confirm button hands the item id and the dialog to add, which dismisses it when
     * the request completes.
     */
    private void showAdd(final GoodsBean.GoodsItem data) {
        final Dialog dialogBuy = new Dialog(this, R.style.DialogStyleBottom);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_buy, null);
        dialogBuy.setContentView(view);
        dialogBuy.setCanceledOnTouchOutside(true);
        dialogBuy.setCancelable(true);
        dialogBuy.show();
        Window window = dialogBuy.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width makes the dialog span the bottom edge of the
        // screen.
        window.setGravity(Gravity.BOTTOM);
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        ImageView iv = view.findViewById(R.id.iv);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_dsc = view.findViewById(R.id.tv_dsc);
        TextView tv_price = view.findViewById(R.id.tv_price);
        TextView tv_kucun = view.findViewById(R.id.tv_kucun);
        final EditText tv_count = view.findViewById(R.id.tv_count);
        final ImageButton ib_jian = view.findViewById(R.id.ib_jian);
        ImageButton ib_jia = view.findViewById(R.id.ib_jia);
        Button btn = view.findViewById(R.id.btn);
        Glide.with(getApplicationContext()).load(data.headImg).into(iv);
        tv_title.setText(data.title);
        tv_dsc.setText("规格：" + data.spec);
        tv_price.setText("¥" + data.salesPrice + "/" + data.salesUnit);
        // num is shared with the watcher and buttons below and starts at 1 for each new dialog.
        num = 1;
        tv_count.setText("" + num);
        tv_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typed text sets num: empty or "0" gives 0, which shows the inactive minus icon
                // and makes confirm do nothing; any other text is parsed as the count.
                String s = tv_count.getText().toString();
                if (TextUtils.isEmpty(s) || "0".equals(s)) {
                    num = 0;
                    ib_jian.setImageResource(R.drawable.icon_jian);
                } else {
                    num = Integer.parseInt(s);
                    ib_jian.setImageResource(R.drawable.icon_jian_on);
                }
            }
        });
        ib_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plus always increments; setText then fires the watcher, which parses the same
                // value back into num.
                num++;
                tv_count.setText("" + num);
                ib_jian.setImageResource(R.drawable.icon_jian_on);
            }
        });
        ib_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus stops at 1: from 2 it goes to 1 and switches to the inactive icon, and at
                // 1 or 0 nothing happens.
                if (num > 1) {
                    num--;
                    tv_count.setText("" + num);
                    if (num == 1) {
                        ib_jian.setImageResource(R.drawable.icon_jian);
                    } else {
                        ib_jian.setImageResource(R.drawable.icon_jian_on);
                    }
                }
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A count of 0 sends nothing and keeps the dialog open.
                if (num != 0) {
                    add(data.id, dialogBuy);
                }
            }
        });
    }

    /**
     * Quantity for the open buy dialog; written by the dialog's watcher and buttons and read by
     * add when the request is built.
     */
    private int num;

    /**
     * Posts the item id and current num to the cart service; a 200 shows a toast and any other
     * code goes to handleErrorStatus. The dialog is dismissed in onComplete, so it closes after
     * any server response but stays open on a network error.
     */
    private void add(String id, final Dialog dialog) {
        Observer<BaseBean> observer = new Observer<BaseBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseBean bean) {
                if (bean.code == 200) {
                    showToast("已添加到购物车");
                } else {
                    handleErrorStatus(bean.code, bean.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                removeProgressDialog();
                handleError(e);
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
                removeProgressDialog();
            }
        };

        // num is turned into text when the request is built, before it runs off the main thread.
        DataRetrofit.getService()
                .addShopCart(id, num+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Keeps the loaded goods in arrival order and binds each to an item_goodslist row; loadData
     * fills it through addAll and clearAll, and both redraw the whole list.
     */
    public class LvAdapter extends RecyclerView.Adapter<LvAdapter.ViewHolder> {

        private List<GoodsBean.GoodsItem> list = new ArrayList<>();

        public void addAll(List<GoodsBean.GoodsItem> list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        public void clearAll() {
            list.clear();
            notifyDataSetChanged();
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_goodslist, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final GoodsBean.GoodsItem data = list.get(position);
            holder.tv_title.setText(data.title);
            holder.tv_dsc1.setText(data.appearance);
            holder.tv_dsc2.setText("规格：" + data.spec);
            holder.tv_price.setText("¥" + data.salesPrice);
            // With no image URL the picture and any pending load are cleared, so a recycled row
            // does not keep the previous item's image.
            if (!TextUtils.isEmpty(data.headImg)) {
                Glide.with(getApplicationContext()).load(data.headImg).into(holder.iv);
            } else {
                Glide.with(getApplicationContext()).clear(holder.iv);
            }
            // Listeners are set again on every bind, so a recycled row acts on the item it now
            // shows, captured as data.
            holder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a logged-in user goes on; isVip equal to 2 leads to showAdd, and any
                    // other value leads to showNotMember.
                    if (checkLogin()) {
                        int isVip = MyApp.getInstance().getUserInfo().isVip;
                        if (isVip == 2) {
                            //是会员
                            showAdd(data);
                        } else {
                            //不是会员，显示入会提示
                            showNotMember();
                        }
                    }

                }
            });
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives only the item id, under the key "id".
                    Intent i = new Intent(GoodsListActivity.this, GoodsDetailActivity.class);
                    i.putExtra("id", data.id);
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv)
            ImageView iv;
            @BindView(R.id.tv_title)
            TextView tv_title;
            @BindView(R.id.tv_dsc1)
            TextView tv_dsc1;
            @BindView(R.id.tv_dsc2)
            TextView tv_dsc2;
            @BindView(R.id.tv_price)
            TextView tv_price;
            @BindView(R.id.tv_add)
            AutoButtonView tv_add;
            @BindView(R.id.ll)
            LinearLayout ll;

            /**
             * ButterKnife.bind fills the annotated fields through the matching ViewHolder binding
             * class, searching only inside this row's view.
             */
            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Shows a centered, wrap-content dialog with two buttons: cancel only dismisses it, while go
     * dismisses it and opens ApplyActivity; tapping outside or pressing back also closes it.
     */
    private void showNotMember() {
        final Dialog dialog = new Dialog(this, R.style.DialogStyleNormal);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_not_member, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        AutoButtonView tv_cancel = view.findViewById(R.id.tv_cancel);
        AutoButtonView tv_go = view.findViewById(R.id.tv_go);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(ApplyActivity.class);
            }
        });
    }

}
