/*
 * Sends a membership application. A click on submit trims the name and mobile, refuses empty
 * fields, and posts them through applyVip on an IO thread. A blocking progress dialog covers the
 * request. On code 200 the screen shows a confirmation and closes; otherwise it toasts the server
 * message and stays open for another try.
 */
package com.prilenia.guosuda.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prilenia.guosuda.BaseActivity;
import com.prilenia.guosuda.R;
import com.prilenia.guosuda.bean.BaseBean;
import com.prilenia.guosuda.retrofit.DataRetrofit;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Membership application: name and mobile sent to the server, which records it as pending.
 */
public class ApplyActivity extends BaseActivity {
    private EditText etName, etMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        setTitle("申请会员");
        etName = findViewById(R.id.et_name);
        etMobile = findViewById(R.id.et_mobile);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = etName.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        // Only emptiness is checked here; the mobile's format is left to the server.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile)) {
            showToast("请填写姓名和手机号");
            return;
        }
        DataRetrofit.getService().applyVip(name, mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Shown as soon as the request is subscribed, before any network work, and
                        // the modal, non-cancelable dialog keeps submit from being tapped twice.
                        showProgressDialog();
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        if (bean.code == 200) {
                            showToast("申请已提交，请等待审核");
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
                        // Completion follows the single response, so the dialog is dismissed here
                        // on both success and error codes; a failure takes the onError path
                        // instead.
                        removeProgressDialog();
                    }
                });
    }
}
