/*
 * Shows one product's details, a price-history chart and an add-to-cart flow for the product whose
 * id arrives in the launching intent. init builds a header view for the RecyclerView, sets up its
 * date pickers and history button, and calls loadData. A successful detail response stores
 * detailInfo, fills the header, gives the detail image URLs to MyAdapter and requests a
 * fifteen-day price history. detailInfo is shared state: loadHistory and showAdd both return early
 * until it is set. The buy button checks login and membership before it opens the quantity dialog,
 * which keeps its count in num and sends it through add.
 */
package com.prilenia.guosuda.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.bumptech.glide.Glide;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.jaeger.library.StatusBarUtil;
import com.prilenia.guosuda.BaseActivity;
import com.prilenia.guosuda.MyApp;
import com.prilenia.guosuda.R;
import com.prilenia.guosuda.bean.BaseBean;
import com.prilenia.guosuda.bean.GoodsDetail;
import com.prilenia.guosuda.bean.PriceHistoryBean;
import com.prilenia.guosuda.bean.UserBean;
import com.prilenia.guosuda.customview.AutoButtonView;
import com.prilenia.guosuda.customview.ChartEntity;
import com.prilenia.guosuda.customview.LineChartNew;
import com.prilenia.guosuda.retrofit.DataRetrofit;
import com.prilenia.guosuda.utils.AppManager;
import com.prilenia.guosuda.utils.DateUtil;
import com.prilenia.guosuda.utils.ExRcvAdapterWrapper;
import com.prilenia.guosuda.utils.SimpleLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 商品详情页
 */
public class GoodsDetailActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate, so these four are null until setContentView and bind
     * have run.
     */
    @BindView(R.id.btn_buy)
    AppCompatTextView btnBuy;
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.ll_cart)
    LinearLayout llCart;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;


    /**
     * Product id taken from the launching intent's "id" extra; it is sent with both the detail
     * request and the price-history request.
     */
    private String id;
    /**
     * Set only by a successful loadData response with non-null data; until then loadHistory and
     * showAdd do nothing.
     */
    private GoodsDetail.GoodsDetailItem detailInfo;
    private MyAdapter adapter;
    /**
     * Header row inflated in init and handed to ExRcvAdapterWrapper, which shows it above the
     * detail images; all the header views below are found inside it.
     */
    private View headView;
    /**
     * Full-screen image viewer shared by the header image and every detail image; onBackPressed
     * lets it handle back first.
     */
    private ImageWatcherHelper iwHelper;
    private UserBean userBean;

    LineChartNew linChart;
    ImageView iv;
    TextView tvName;
    TextView tvDsc;
    TextView tvPrice;
    TextView tvPriceSingle;
    TextView tvSellcount;
    TextView tvGuige;
    TextView tvGuojin;
    TextView tvChandi;
    TextView tvDate;
    TextView tvPingjun;
    TextView tvStartDate;
    TextView tvEndDate;
    AutoButtonView btnHistory;

    TextView tv_empty;
    /**
     * Quantity in the buy dialog: reset to 1 each time showAdd opens, changed by the plus and
     * minus buttons and by typing, and sent by add.
     */
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it,
        // and init runs last because it uses rlv.
        setContentView(R.layout.activity_goodsdetail);
        setTitle("商品详情");
        ButterKnife.bind(this);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        init();
    }

    private void init() {
        iwHelper = ImageWatcherHelper.with(this, new SimpleLoader());

        id = getIntent().getStringExtra("id");
        userBean = MyApp.getInstance().getUserInfo();

        // Inflated with no parent, so it is attached only when the wrapper adapter places it as
        // the list header.
        headView = getLayoutInflater().inflate(R.layout.item_detail_head, null);
        tvName = headView.findViewById(R.id.tv_name);
        iv = headView.findViewById(R.id.iv);
        tvDsc = headView.findViewById(R.id.tv_dsc);
        tvPrice = headView.findViewById(R.id.tv_price);
        tvPriceSingle = headView.findViewById(R.id.tv_price_single);
        tvSellcount = headView.findViewById(R.id.tv_sellcount);
        tvGuige = headView.findViewById(R.id.tv_guige);
        tvGuojin = headView.findViewById(R.id.tv_guojin);
        tvChandi = headView.findViewById(R.id.tv_chandi);
        tvDate = headView.findViewById(R.id.tv_date);
        tvPingjun = headView.findViewById(R.id.tv_pingjun);
        linChart = headView.findViewById(R.id.linChart);
        tvStartDate = headView.findViewById(R.id.tv_startDate);
        tvEndDate = headView.findViewById(R.id.tv_endDate);
        btnHistory = headView.findViewById(R.id.btn_history);
        tv_empty = headView.findViewById(R.id.tv_empty);

        // The start-date picker is limited to the year that ends today, with both ends included,
        // and opens on today. Calendar.MONTH counts from 0, hence the +1: March is 2 and becomes
        // 3.
        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker picker = new DatePicker(GoodsDetailActivity.this, DatePicker.YEAR_MONTH_DAY);
                Calendar now = Calendar.getInstance();
                int curYear = now.get(Calendar.YEAR);
                int curMonth = now.get(Calendar.MONTH) + 1;
                int curDay = now.get(Calendar.DAY_OF_MONTH);

                // Moving the same Calendar back one year gives the earliest day that can be
                // picked.
                now.add(Calendar.YEAR, -1);
                int startYear = now.get(Calendar.YEAR);
                int startMonth = now.get(Calendar.MONTH) + 1;
                int startDay = now.get(Calendar.DAY_OF_MONTH);


                picker.setRangeStart(startYear, startMonth, startDay);//起始日（包含）
                picker.setRangeEnd(curYear, curMonth, curDay);

                picker.setTextColor(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.gray_normal));
                picker.setSubmitTextColor(getResources().getColor(R.color.colorAccent));
                picker.setCancelTextColor(getResources().getColor(R.color.gray_normal));
                picker.setDividerColor(getResources().getColor(R.color.colorAccent));
                picker.setTopLineColor(getResources().getColor(R.color.colorAccent));
                picker.setLabelTextColor(getResources().getColor(R.color.gray_normal));
                picker.setSelectedItem(curYear, curMonth, curDay);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The picked parts are joined as year-month-day. btnHistory compares this
                        // text with DateUtil.dateFormatYMD and passes it to loadHistory.
                        tvStartDate.setText(year + "-" + month + "-" + day);
                    }
                });
                picker.setAnimationStyle(R.style.AnimBottom);

                picker.show();
            }
        });
        // Both dates are required. A true result from DateUtil.compare2Date is taken to mean the
        // start is later than the end, so a toast shows instead of loading.
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startDate = tvStartDate.getText().toString();
                String endDate = tvEndDate.getText().toString();
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                    if (DateUtil.compare2Date(startDate, endDate, DateUtil.dateFormatYMD)) {
                        showToast("开始日期不能大于结束日期");
                    } else {
                        loadHistory(startDate, endDate);
                    }
                } else {
                    showToast("请选择日期");
                }
            }
        });
        // Same one-year range and styling as the start picker, but the result goes into tvEndDate.
        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker picker = new DatePicker(GoodsDetailActivity.this, DatePicker.YEAR_MONTH_DAY);
                Calendar now = Calendar.getInstance();
                int curYear = now.get(Calendar.YEAR);
                int curMonth = now.get(Calendar.MONTH) + 1;
                int curDay = now.get(Calendar.DAY_OF_MONTH);

                now.add(Calendar.YEAR, -1);
                int startYear = now.get(Calendar.YEAR);
                int startMonth = now.get(Calendar.MONTH) + 1;
                int startDay = now.get(Calendar.DAY_OF_MONTH);


                picker.setRangeStart(startYear, startMonth, startDay);//起始日（包含）
                picker.setRangeEnd(curYear, curMonth, curDay);

                picker.setTextColor(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.gray_normal));
                picker.setSubmitTextColor(getResources().getColor(R.color.colorAccent));
                picker.setCancelTextColor(getResources().getColor(R.color.gray_normal));
                picker.setDividerColor(getResources().getColor(R.color.colorAccent));
                picker.setTopLineColor(getResources().getColor(R.color.colorAccent));
                picker.setLabelTextColor(getResources().getColor(R.color.gray_normal));
                picker.setSelectedItem(curYear, curMonth, curDay);
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        tvEndDate.setText(year + "-" + month + "-" + day);
                    }
                });
                picker.setAnimationStyle(R.style.AnimBottom);

                picker.show();
            }
        });


        adapter = new MyAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlv.setLayoutManager(manager);

        // The wrapper puts headView above MyAdapter's rows, so the header and detail images scroll
        // together; rlv gets the wrapper, not the adapter itself.
        ExRcvAdapterWrapper adapterWrapper = new ExRcvAdapterWrapper<>(adapter, manager);
        adapterWrapper.setHeaderView(headView);
        rlv.setAdapter(adapterWrapper);

        // Runs after the header views are found, because the response fills them.
        loadData();
    }

    @OnClick({R.id.btn_buy, R.id.ll_cart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_buy:
                if (checkLogin()) {
                    // Only isVip == 2 may add to the cart; every other value gets the membership
                    // prompt. The user is read at the click, so a sign-in or membership made since
                    // the screen opened counts.
                    userBean = MyApp.getInstance().getUserInfo();
                    if (userBean.isVip == 2) {
                        showAdd();
                    } else {
                        showNotMember();
                    }
                }
                break;
            case R.id.ll_cart:
                // Clears the activities above, then asks MainActivity through a local broadcast to
                // switch to position 1.
                AppManager.getAppManager().finishAllActivityTop();
                Intent intent = new Intent(MainActivity.ACTION_NOTIFY_CHANGE_MAIN);
                intent.putExtra("position", 1);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                break;
        }
    }

    private void loadData() {
        // The request runs on the IO scheduler, and its result is handled on the main thread,
        // where the header views can be changed.
        DataRetrofit.getService().getGoodsDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GoodsDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GoodsDetail bean) {
                        if (bean.code == 200) {
                            if (bean.data != null) {
                                detailInfo = bean.data;

                                // Default history window runs from fifteen days back to today, in
                                // unpadded year-month-day form; a month of 3 and a day of 5 end in
                                // -3-5. detailInfo is already set at this point, so loadHistory's
                                // guard passes.
                                Calendar instance = Calendar.getInstance();
                                int year = instance.get(Calendar.YEAR);
                                int month = instance.get(Calendar.MONTH) + 1;
                                int day = instance.get(Calendar.DAY_OF_MONTH);
                                instance.add(Calendar.DAY_OF_MONTH, -15);
                                int startYear = instance.get(Calendar.YEAR);
                                int startMonth = instance.get(Calendar.MONTH) + 1;
                                int startDay = instance.get(Calendar.DAY_OF_MONTH);
                                loadHistory(startYear + "-" + startMonth + "-" + startDay, year + "-" + month + "-" + day);

                                // With a blank id the history request has already been sent, but
                                // the header texts and the image list stay unfilled.
                                if (TextUtils.isEmpty(detailInfo.id)){
                                    return;
                                }

                                Glide.with(GoodsDetailActivity.this.getApplicationContext()).load(detailInfo.headImg).into(iv);
                                // Tapping the header image opens the viewer on a one-element list
                                // at index 0.
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        List<String> imgUrls = new ArrayList<>();
                                        imgUrls.add(detailInfo.headImg);
                                        iwHelper.show(convert(imgUrls), 0);
                                    }
                                });
                                tvName.setText(detailInfo.title);
                                // The price shows as ¥ followed by salesPrice/salesUnit; 12.5 and
                                // kg give ¥12.5/kg.
                                tvPrice.setText("¥" + detailInfo.salesPrice + "/" + detailInfo.salesUnit);
                                // These parse results are discarded; an empty or non-numeric
                                // salesPrice or weightNum is caught so the rest of the header fills.
                                try {
                                    Double.parseDouble(detailInfo.salesPrice);
                                    Double.parseDouble(detailInfo.weightNum);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                tvDsc.setText(detailInfo.summary);
                                tvGuige.setText("规格：" + detailInfo.spec);
                                tvGuojin.setText("果径：" + detailInfo.appearance);
                                tvChandi.setText("产地：" + detailInfo.producePlace);
                                tvSellcount.setText("已售" + detailInfo.salesNum + "份");
                                // Detail images are appended to MyAdapter; a response without them
                                // leaves only the header in the list.
                                if (detailInfo.detail != null) {
                                    adapter.addAll(Arrays.asList(detailInfo.detail));
                                }
                            }
                        } else {
                            // Any code other than 200 goes with its message to handleErrorStatus;
                            // request failures reach handleError through onError.
                            handleErrorStatus(bean.code, bean.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Centred prompt, sized to its content, shown when the user is not a member; back or a tap
     * outside closes it, and its go button closes it and opens ApplyActivity.
     */
    private void showNotMember() {
        final Dialog dialog = new Dialog(this, R.style.DialogStyleNormal);

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_not_member, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        // The sizing is applied to the window of the dialog just shown: centred, with width and
        // height wrapped to the content.
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        AutoButtonView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        AutoButtonView tv_go = contentView.findViewById(R.id.tv_go);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(ApplyActivity.class);
            }
        });
    }

    /**
     * Holds detail image URLs, one image row each. addAll appends instead of replacing, and both
     * methods that change the list refresh all of it.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<String> list = new ArrayList<>();

        public void addAll(List<String> list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        public void clearAll() {
            this.list.clear();
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_detailpic, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Each row loads its URL into the bound ImageView with Glide, using the application
            // context.
            Glide.with(GoodsDetailActivity.this.getApplicationContext()).load(list.get(position)).into(holder.iv);
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map pairs only the tapped row's position with its view, while the full
                    // URL list goes to the viewer. The viewer therefore opens at the tapped image
                    // and can page through all of them. position is the value captured when the
                    // row was bound.
                    SparseArray<ImageView> imgMap = new SparseArray<>();
                    imgMap.put(position, (ImageView) v);

                    iwHelper.show((ImageView) v, imgMap, convert(adapter.list));
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Its iv field is filled by ButterKnife.bind in the constructor, through the generated
         * ViewHolder_ViewBinding.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.image)
            ImageView iv;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Parses each URL string into a Uri, keeping the order; an empty list gives an empty list.
     */
    private List<Uri> convert(List<String> si) {
        List<Uri> uris = new ArrayList<>();
        for (String s : si) {
            uris.add(Uri.parse(s));
        }

        return uris;
    }

    @Override
    public void onBackPressed() {
        // If the image viewer is open and takes the back press, the activity stays; otherwise
        // normal back handling runs.
        if (iwHelper.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    //dialog_buy
    private void showAdd() {
        if (detailInfo == null) {
            return;
        }
        // Bottom-style dialog that fills the width and wraps its height.
        final Dialog dialog = new Dialog(this, R.style.DialogStyleBottom);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_buy, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        ImageView ivPic = contentView.findViewById(R.id.iv);
        TextView tvTitle = contentView.findViewById(R.id.tv_title);
        TextView tvDsc = contentView.findViewById(R.id.tv_dsc);
        TextView tvPrice = contentView.findViewById(R.id.tv_price);
        TextView tvKucun = contentView.findViewById(R.id.tv_kucun);
        EditText tv_count = contentView.findViewById(R.id.tv_count);
        ImageButton ib_jian = contentView.findViewById(R.id.ib_jian);
        ImageButton ibJia = contentView.findViewById(R.id.ib_jia);
        Button btnConfirm = contentView.findViewById(R.id.btn);

        // This needs detailInfo, which is only set after loadData succeeds; until then the dialog
        // does not open.
        Glide.with(getApplicationContext()).load(detailInfo.headImg).into(ivPic);
        tvTitle.setText(detailInfo.title);
        tvDsc.setText("规格：" + detailInfo.spec);
        tvPrice.setText("¥" + detailInfo.salesPrice + "/" + detailInfo.salesUnit);

        // The text is set before the watcher is attached, so this first value does not pass
        // through it; num is already 1.
        num = 1;
        tv_count.setText(num + "");

        // Keeps num in step with typed input. Empty text or "0" sets num to 0 and shows the grey
        // minus icon; any other text is parsed as an int and shows the active minus icon.
        tv_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String value = tv_count.getText().toString();
                if (TextUtils.isEmpty(value) || "0".equals(value)) {
                    num = 0;
                    ib_jian.setImageResource(R.drawable.icon_jian);
                } else {
                    num = Integer.parseInt(value);
                    ib_jian.setImageResource(R.drawable.icon_jian_on);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });

        // setText here runs the watcher, which parses the same value back into num and sets the
        // active minus icon.
        ibJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num += 1;

                tv_count.setText(num + "");
                ib_jian.setImageResource(R.drawable.icon_jian_on);
            }
        });
        // The buttons never take the count below 1; at num 1 nothing happens. From 2, num becomes
        // 1 and setText makes the watcher set the active icon. The num == 1 branch then replaces
        // it with the grey one, so this order matters.
        ib_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num > 1) {
                    num -= 1;
                    tv_count.setText(num + "");
                    if (num == 1) {
                        ib_jian.setImageResource(R.drawable.icon_jian);
                    } else {
                        ib_jian.setImageResource(R.drawable.icon_jian_on);
                    }
                }
            }
        });
        // A typed 0 or empty count leaves num at 0, and the tap is ignored; otherwise the current
        // num is posted for this product.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num != 0) {
                    add(detailInfo.id, dialog);
                }
            }
        });
    }

    /**
     * Posts the product id and num as a string. The buy dialog closes only in onComplete; on error
     * it stays open after handleError.
     */
    private void add(String goodsId, final Dialog dialog) {
        DataRetrofit.getService().addShopCart(goodsId, num + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean o) {
                        if (o.code == 200) {
                            showToast("已添加到购物车");
                        } else {
                            handleErrorStatus(o.code, o.msg);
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
                });
    }

    /**
     * Requests the price history for dates in year-month-day form and redraws the chart in the
     * header.
     */
    private void loadHistory(String startDate, String endDate) {
        // The unit labels need detailInfo, so the history waits until the details have loaded.
        if (detailInfo == null) {
            return;
        }
        DateUtil.getOffectDay(startDate + " 00:00:00", endDate + " 00:00:00");
        // Unit label for the chart; a salesUnit of kg gives 单位：元/kg.
        tvDate.setText("单位：元/" + detailInfo.salesUnit);
        DataRetrofit.getService().getPriceHistory(id, startDate, endDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PriceHistoryBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PriceHistoryBean bean) {
                        // Only a 200 response changes the chart. Other codes, and onError, leave
                        // the current chart, average and empty label as they were.
                        if (bean.code == 200) {
                            if (bean.data != null) {
                                // A non-empty list shows the chart and the average label. An empty
                                // list or null data hides the chart and shows tv_empty instead.
                                if (bean.data.list.size() > 0) {
                                    linChart.setVisibility(View.VISIBLE);
                                    tv_empty.setVisibility(View.GONE);
                                    tvPingjun.setText("平均：" + bean.data.avg + "元/" + detailInfo.salesUnit);
                                    List<ChartEntity> dataList = new ArrayList<>();
                                    if (bean.data.list.size() > 0) {
                                        for (int i = 0; i < bean.data.list.size(); i++) {
                                            PriceHistoryBean.PriceHistoryItem item = bean.data.list.get(i);
                                            // Each point pairs priceDate with its price parsed as
                                            // a float, in the order the response gives them.
                                            dataList.add(new ChartEntity(item.priceDate, Float.parseFloat(item.price)));
                                        }
                                    }
                                    linChart.setData(dataList, false);

                                    linChart.startAnimation(1000);
                                } else {
                                    linChart.setVisibility(View.GONE);
                                    tv_empty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                linChart.setVisibility(View.GONE);
                                tv_empty.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
