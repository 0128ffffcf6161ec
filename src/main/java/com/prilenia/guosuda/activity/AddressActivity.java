/*
 * Lists the user's delivery addresses in a RecyclerView backed by one list field. onCreate builds
 * an inline adapter over that list. loadData then fetches the addresses on an IO thread and, back
 * on the main thread, refills the list and redraws. Tapping a row hands the address back only when
 * a caller is waiting for a result; SubmitOrderActivity starts this screen that way and reads the
 * extra in onActivityResult.
 */
package com.prilenia.guosuda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilenia.guosuda.BaseActivity;
import com.prilenia.guosuda.R;
import com.prilenia.guosuda.bean.AddressBean;
import com.prilenia.guosuda.retrofit.DataRetrofit;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's addresses. Started for a result, a tap returns the chosen one as "address".
 */
public class AddressActivity extends BaseActivity {
    /**
     * The adapter reads this list on every bind and count, so it may only change on the main
     * thread, followed by notifyDataSetChanged.
     */
    private final List<AddressBean.AddressItem> list = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setTitle("收货地址");
        RecyclerView rlv = findViewById(R.id.rlv);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_address, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final AddressBean.AddressItem item = list.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(item.contact + "  " + item.mobile);
                ((TextView) holder.itemView.findViewById(R.id.tv_address)).setText(item.province + item.city + item.district + item.address);
                // The default marker shows only when isDefault is exactly 1; any other value hides
                // it.
                holder.itemView.findViewById(R.id.tv_default).setVisibility(item.isDefault == 1 ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getCallingActivity is null when the screen was opened with plain
                        // startActivity, so a tap then does nothing and the screen stays open.
                        if (getCallingActivity() != null) {
                            setResult(RESULT_OK, new Intent().putExtra("address", item));
                            finish();
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        };
        rlv.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        DataRetrofit.getService().getAddressList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddressBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(AddressBean bean) {
                        // Only code 200 replaces the rows; any other code keeps the old rows and
                        // toasts the server message.
                        if (bean.code == 200) {
                            list.clear();
                            // A null data array clears the list, showing an empty screen rather
                            // than failing.
                            if (bean.data != null) {
                                list.addAll(bean.data);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            handleErrorStatus(bean.code, bean.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures toast a generic message and leave the list as
                        // it was.
                        handleError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
