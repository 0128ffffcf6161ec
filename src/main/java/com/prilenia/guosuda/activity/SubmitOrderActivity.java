/*
 * onCreate fills a ShopCartAdapter from the goods extra and shows its total. The address comes
 * back from AddressActivity through onActivityResult, and the date comes from a picker into
 * tvTime. The buy button checks that both are set before submit sends the address id, the date
 * text and the remark, so tvTime's text and the address field are the state these steps share.
 */
package com.prilenia.guosuda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.prilenia.guosuda.BaseActivity;
import com.prilenia.guosuda.R;
import com.prilenia.guosuda.adapter.ShopCartAdapter;
import com.prilenia.guosuda.bean.AddressBean;
import com.prilenia.guosuda.bean.PayBean;
import com.prilenia.guosuda.bean.ShopCartBean;
import com.prilenia.guosuda.retrofit.DataRetrofit;

import java.util.Calendar;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Order confirmation for the cart goods of the "goods" extra: address, delivery date and remark.
 * Buying has the server create the order; its payUrl then opens in WebViewActivity.
 */
public class SubmitOrderActivity extends BaseActivity {
    /**
     * Request code that ties AddressActivity's result to this screen in onActivityResult.
     */
    private static final int REQUEST_ADDRESS = 1;

    @BindView(R.id.rlv)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_no_address)
    RelativeLayout rlNoAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_has_address)
    LinearLayout llHasAddress;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_price_total)
    TextView tvPriceTotal;
    @BindView(R.id.et_remark)
    EditText et_remark;
    @BindView(R.id.btn_buy)
    AppCompatTextView btnBuy;

    private AddressBean.AddressItem address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitorder);
        setTitle("确认订单");
        ButterKnife.bind(this);
        ShopCartAdapter adapter = new ShopCartAdapter();
        // The extra must hold a list of cart items; a missing extra gives null, which setData
        // turns into an empty list.
        adapter.setData((List<ShopCartBean.ShopCartItem>) getIntent().getSerializableExtra("goods"));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Computed once here, because the goods do not change on this screen.
        tvPriceTotal.setText(adapter.getTotal());
    }

    @OnClick({R.id.rl_no_address, R.id.ll_has_address, R.id.ll_time, R.id.btn_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_no_address:
            case R.id.ll_has_address:
                // Both the empty placeholder and the filled address open the list, so a chosen
                // address can be replaced.
                startActivityForResult(new Intent(this, AddressActivity.class), REQUEST_ADDRESS);
                break;
            case R.id.ll_time:
                pickDate();
                break;
            case R.id.btn_buy:
                // address stays null until a result arrives and tvTime is empty until a date is
                // picked, so these checks keep submit from running without either.
                if (address == null) {
                    showToast("请选择收货地址");
                } else if (TextUtils.isEmpty(tvTime.getText())) {
                    showToast("请选择配送日期");
                } else {
                    submit();
                }
                break;
        }
    }

    private void pickDate() {
        DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH_DAY);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0 (January is 0), so +1 gives the picker's 1 to 12 month; the
        // range runs from today to the same day a year on.
        picker.setRangeStart(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        // Moves the same Calendar forward, so it must come after the start has been read.
        now.add(Calendar.YEAR, 1);
        picker.setRangeEnd(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked date is kept only as this text, which submit later sends as it is.
                tvTime.setText(year + "-" + month + "-" + day);
            }
        });
        picker.setAnimationStyle(R.style.AnimBottom);
        picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns another result code and keeps any address already chosen.
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK) {
            // AddressActivity puts the tapped item under "address", so data is non-null on
            // RESULT_OK.
            address = (AddressBean.AddressItem) data.getSerializableExtra("address");
            rlNoAddress.setVisibility(View.GONE);
            llHasAddress.setVisibility(View.VISIBLE);
            tvName.setText(address.contact + "  " + address.mobile);
            tvAddress.setText(address.province + address.city + address.district + address.address);
        }
    }

    private void submit() {
        // address is non-null here, because onViewClicked reaches submit only after its checks.
        DataRetrofit.getService().submitOrder(address.id, tvTime.getText().toString(), et_remark.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PayBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressDialog();
                    }

                    @Override
                    public void onNext(PayBean bean) {
                        if (bean.code == 200) {
                            // Payment is the H5 page of payUrl; the order stays unpaid until it is paid there.
                            Intent intent = new Intent(SubmitOrderActivity.this, WebViewActivity.class);
                            // bean.data must be non-null on code 200 for this read.
                            intent.putExtra("url", bean.data.payUrl);
                            intent.putExtra("title", "支付订单");
                            startActivity(intent);
                            // Closing this screen makes back from the payment page skip the
                            // confirmation.
                            finish();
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
                        removeProgressDialog();
                    }
                });
    }
}
