/*
 * Shows paged goods search results for the keyword passed in the intent, and lets a logged-in user
 * add an item to the cart from a bottom dialog. init connects pull-to-refresh, the error button
 * and the scroll-to-bottom listener to loadData. loadData requests twelve items per page and
 * appends them to LvAdapter, while the footer state, page and isFull decide whether a further load
 * may start. A row's add button checks login and the user's isVip value, then opens either the
 * membership prompt or the quantity dialog, whose stepper writes the shared num field that add
 * reads.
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
import com.prilenia.guosuda.bean.GoodsBean.GoodsItem;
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

public class SearchResultActivity extends BaseActivity {
    @BindView(R.id.rlv)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRl)
    SwipeRefreshMoreLayout swipeLayout;
    @BindView(R.id.btn_cart)
    AppCompatTextView btnCart;
    LinearLayoutManager linearLayoutManager;
    private LvAdapter adapter;
    /**
     * The footer state also serves as the in-flight flag: loadData refuses to start while it is
     * Loading, and onError and onComplete are the only places that move it out of Loading.
     */
    private LoadingFooter mLoadingFooter;
    private LoadingViewLayout loadingView;
    /**
     * 1-based index of the next page to request; reset to 1 on refresh and advanced only after a
     * non-empty page arrives.
     */
    private int page = 1;
    /**
     * Keyword from the intent's "search" extra, sent as the keywords parameter; it is null if the
     * extra is absent.
     */
    private String search;
    /**
     * Set once a page returns fewer than 12 items or none; after that, bottom-scroll loads stop
     * until a refresh clears it.
     */
    private boolean isFull = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchresule);
        setTitle("搜索");
        // Binding must come before init, which uses swipeLayout and mRecyclerView.
        ButterKnife.bind(this);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        init();
    }

    private void init() {
        search = getIntent().getStringExtra("search");
        // The error button shows the loading view again and reloads from page 1.
        loadingView = new LoadingViewLayout(this, swipeLayout);
        loadingView.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // LvAdapter is wrapped together with the footer view, and the RecyclerView displays the
        // wrapper.
        ExRcvAdapterWrapper wrapper = new ExRcvAdapterWrapper(adapter, linearLayoutManager);
        mLoadingFooter = new LoadingFooter(this);
        wrapper.setFooterView(mLoadingFooter.getView());
        mRecyclerView.setAdapter(wrapper);
        // Only onBottom does any work: reaching the end asks for the next page, and loadData
        // itself drops the call while a load is running or once isFull is set.
        mRecyclerView.addOnScrollListener(new OnRcvScrollListener() {
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrolled(int dx, int dy) {
            }

            @Override
            public void onBottom() {

                loadData(false);
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }
        });
        // The first load is a refresh, so it starts at page 1 and the empty or error view can
        // replace the loading view.
        loadingView.showLoading();
        loadData(true);
    }

    private void loadData(final boolean isRefresh) {
        // A load is still in flight; drop this call and stop the pull spinner so it does not
        // hang.
        if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
            swipeLayout.setRefreshing(false);
            return;
        }
        // A refresh restarts paging and clears isFull, but the old rows stay until the new page's
        // response arrives.
        if (isRefresh) {
            page = 1;
            isFull = false;
            mLoadingFooter.setState(LoadingFooter.State.Loading);
        } else {
            // Asking for a page past the end only marks the footer Full again; no request is made.
            if (isFull) {
                mLoadingFooter.setState(LoadingFooter.State.Full);
                return;
            }
            mLoadingFooter.setState(LoadingFooter.State.Loading);
        }
        // Example: the third page of a search sends pageIndex=3 and pageSize=12, with categoryId
        // fixed at 0.
        Map<String, String> map = new HashMap<>();
        map.put("keywords", search);
        map.put("categoryId", "0");
        map.put("pageIndex", page + "");
        map.put("pageSize", "12");
        // The request runs on the io scheduler and results are delivered on the main thread, so
        // the callbacks may update views and the adapter directly.
        DataRetrofit.getService()
                .getFruitList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GoodsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GoodsBean bean) {
                        // A non-200 code leaves page and isFull unchanged; when the stream
                        // completes, onComplete returns the footer to Idle so the same page can be
                        // requested again.
                        if (bean.code == 200) {
                            if (isRefresh) {
                                // Old rows are dropped only once a successful refresh response is
                                // in hand, so a failed refresh keeps the previous rows in the
                                // adapter.
                                adapter.clearAll();
                            }
                            List<GoodsItem> list = bean.data.list;
                            if (list != null && list.size() > 0) {
                                loadingView.showContentView();
                                // Fewer items than a full page means this is the last page. For
                                // example, 12 items keep isFull false and move page from 2 to 3,
                                // while 5 items set isFull and the footer turns Full on
                                // completion.
                                isFull = !(list.size() >= 12);
                                adapter.addAll(list);
                                page++;
                            } else {
                                // An empty later page only marks the end; the empty message is
                                // shown only for a refresh that finds nothing.
                                if (isRefresh) {
                                    loadingView.showEmpty("未搜索到该商品");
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
                        // Resetting to Idle rather than Full lets the next bottom scroll retry the
                        // same page, because page was not advanced.
                        mLoadingFooter.setState(LoadingFooter.State.Idle);
                        swipeLayout.setRefreshing(false);
                        if (isRefresh) {
                            loadingView.showError();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The footer state is set here rather than in onNext, so it reflects
                        // isFull after the page has been added.
                        if (isFull) {
                            mLoadingFooter.setState(LoadingFooter.State.Full);
                        } else {
                            mLoadingFooter.setState(LoadingFooter.State.Idle);
                        }
                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    @OnClick(R.id.btn_cart)
    public void onViewClicked() {
        // Calls AppManager's finishAllActivityTop, then sends ACTION_NOTIFY_CHANGE_MAIN with
        // position 1 through LocalBroadcastManager, so only receivers registered in this process
        // for that action get it.
        AppManager.getAppManager().finishAllActivityTop();
        Intent intent = new Intent(MainActivity.ACTION_NOTIFY_CHANGE_MAIN);
        intent.putExtra("position", 1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * A non-static inner class, so rows can reach the activity's checkLogin, dialogs and
     * startActivity.
     */
    public class LvAdapter extends RecyclerView.Adapter<LvAdapter.ViewHolder> {

        /**
         * Grows by whole pages through addAll and is emptied only by clearAll; the whole data set
         * is redrawn after either call.
         */
        private List<GoodsItem> list = new ArrayList<>();

        public void addAll(List<GoodsItem> list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        public void clearAll() {
            list.clear();
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goodslist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // data is final so the click listeners created below keep this bind's item; a recycled
            // holder gets new listeners on its next bind.
            final GoodsItem data = list.get(position);
            holder.tv_title.setText(data.title);
            holder.tv_dsc1.setText(data.appearance);
            holder.tv_dsc2.setText("规格：" + data.spec);
            holder.tv_price.setText("¥" + data.salesPrice);
            // A recycled holder may still show or be loading another item's image, so both are
            // cleared when this item has no image.
            if (!TextUtils.isEmpty(data.headImg)) {
                Glide.with(getApplicationContext())
                        .load(data.headImg)
                        .into(holder.iv);
            } else {
                Glide.with(getApplicationContext()).clear(holder.iv);
            }
            holder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only when checkLogin returns true: an isVip value of 2 opens the quantity
                    // dialog, and any other value opens the membership prompt.
                    if (checkLogin()) {
                        if (MyApp.getInstance().getUserInfo().isVip == 2) {
                            showAdd(data);
                        } else {
                            showNotMember();
                        }
                    }
                }
            });
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item id goes in the "id" extra for the detail screen.
                    Intent intent = new Intent(SearchResultActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("id", data.id);
                    startActivity(intent);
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
             * Binds the row's views into the fields before onBindViewHolder uses them.
             */
            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Quantity shared by the stepper, the text field and add; showAdd resets it to 1 for each
     * dialog, and add reads its value when the request is made.
     */
    private int num;

    private void showAdd(final GoodsItem data) {
        // A new dialog is built on each tap; the window's bottom gravity and full-width size are
        // applied after show.
        final Dialog dialog = new Dialog(this, R.style.DialogStyleBottom);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_buy, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        ImageView iv_ = view.findViewById(R.id.iv);
        TextView tv_title_ = view.findViewById(R.id.tv_title);
        TextView tv_dsc_ = view.findViewById(R.id.tv_dsc);
        TextView tv_price_ = view.findViewById(R.id.tv_price);
        TextView tv_kucun = view.findViewById(R.id.tv_kucun);
        final EditText tv_count = view.findViewById(R.id.tv_count);
        final ImageButton ib_jian = view.findViewById(R.id.ib_jian);
        ImageButton ib_jia = view.findViewById(R.id.ib_jia);
        Button btn = view.findViewById(R.id.btn);

        Glide.with(this.getApplicationContext())
                .load(data.headImg)
                .into(iv_);
        tv_title_.setText(data.title);
        tv_dsc_.setText("规格：" + data.spec);
        tv_price_.setText("¥" + data.salesPrice + "/" + data.salesUnit);
        num = 1;
        tv_count.setText(num + "");
        // Every setText from the stepper also fires this watcher, so num is parsed again from the
        // text; typing sets it directly. Empty text or "0" gives num 0 and the plain minus icon,
        // and the add button then does nothing.
        tv_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = tv_count.getText().toString();
                if (!TextUtils.isEmpty(str) && !"0".equals(str)) {
                    num = Integer.parseInt(str);
                    ib_jian.setImageResource(R.drawable.icon_jian_on);
                } else {
                    num = 0;
                    ib_jian.setImageResource(R.drawable.icon_jian);
                }
            }
        });
        ib_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plus has no upper bound; the new text passes back through the watcher with the
                // same value.
                num++;
                tv_count.setText(num + "");
                ib_jian.setImageResource(R.drawable.icon_jian_on);
            }
        });
        ib_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus stops at 1, and its icon switches to the plain one on reaching 1. Starting
                // from 3, two taps give 2 and then 1, and a third tap does nothing.
                if (num > 1) {
                    num--;
                    tv_count.setText(num + "");
                    if (num == 1)
                        ib_jian.setImageResource(R.drawable.icon_jian);
                    else
                        ib_jian.setImageResource(R.drawable.icon_jian_on);
                }
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the quantity only when it is non-zero; the dialog is passed along so it
                // closes after a completed request.
                if (num != 0)
                    add(data.id, dialog);
            }
        });
    }

    /**
     * Posts goodsId with the current num as a string; a 200 code shows a toast, and other codes go
     * to handleErrorStatus.
     */
    private void add(String goodsId, final Dialog dialog) {
        DataRetrofit.getService()
                .addShopCart(goodsId, num + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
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

                    // Completion closes the bottom dialog whatever the code was, while an error
                    // leaves it open so the user can tap again.
                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                        removeProgressDialog();
                    }
                });
    }

    private void showNotMember() {
        // A centred, content-sized prompt: cancel just closes it, and the go button closes it and
        // opens ApplyActivity.
        final Dialog dialog = new Dialog(this, R.style.DialogStyleNormal);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_not_member, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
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
