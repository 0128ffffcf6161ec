/*
 * Signs the user in. A click trims the mobile, checks that both fields are filled, and calls login
 * on an IO thread. On code 200 the returned user goes to MyApp, which keeps it in memory and on
 * disk, the mobile is saved for next time, and the screen closes. Any other code toasts the server
 * message.
 */
package com.prilenia.guosuda.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prilenia.guosuda.BaseActivity;
import com.prilenia.guosuda.MyApp;
import com.prilenia.guosuda.R;
import com.prilenia.guosuda.bean.LoginBean;
import com.prilenia.guosuda.retrofit.DataRetrofit;
import com.prilenia.guosuda.utils.AppManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sign in with mobile and password. The mobile is remembered under "username" and prefilled.
 */
public class LoginActivity extends BaseActivity {
    private EditText etMobile, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("登录");
        etMobile = findViewById(R.id.et_mobile);
        etPassword = findViewById(R.id.et_password);
        etMobile.setText(MyApp.getInstance().getPou().getString("username"));
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // final because the observer saves it only after the request succeeds.
        final String mobile = etMobile.getText().toString().trim();
        // The password is sent untrimmed, so leading or trailing spaces count as part of it.
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            showToast("请输入手机号和密码");
            return;
        }
        DataRetrofit.getService().login(mobile, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressDialog();
                    }

                    @Override
                    public void onNext(LoginBean bean) {
                        if (bean.code == 200) {
                            // Stored before finishing, so the screen returned to sees a non-null
                            // user when it next checks.
                            MyApp.getInstance().setUserInfo(bean.data);
                            MyApp.getInstance().getPou().setString("username", mobile);
                            // Back to the screen that asked; with none left the main screen opens.
                            if (AppManager.getAppManager().size() <= 1) {
                                startActivity(MainActivity.class);
                            }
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
