/*
 * Sends free-text feedback. The trimmed text must not be empty; feedBack then posts it on an IO
 * thread while the shared progress dialog blocks the screen. Code 200 toasts success and closes
 * the screen. Other codes toast the server message and keep the text for another try.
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
 * Feedback: the text is sent to the server.
 */
public class FeedBackActivity extends BaseActivity {
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle("意见反馈");
        etContent = findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String content = etContent.getText().toString().trim();
        // Whitespace-only text trims to empty and is rejected here, with no request sent.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        DataRetrofit.getService().feedBack(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscribe call runs on the main thread and onSubscribe is delivered
                        // there, so showing the dialog here is allowed.
                        showProgressDialog();
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        if (bean.code == 200) {
                            showToast("提交成功");
                            // Closing right away does not strand the dialog:
                            // BaseActivity.onDestroy dismisses it if onComplete has not already
                            // done so.
                            finish();
                        } else {
                            handleErrorStatus(bean.code, bean.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismiss first, since onComplete does not follow an error.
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
