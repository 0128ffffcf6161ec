/*
 * Backs a settings screen that shows the app's cache size, clears it after confirmation, opens
 * feedback, signs out, and cancels the account through a server call. Clicks on four views all
 * reach one handler that branches on the view id, and the two destructive actions first pass
 * through a confirmation dialog. Cache clearing and account cancellation run on the io scheduler
 * and report back on the main thread, where a progress dialog is shown on subscribe and removed on
 * completion or error. Sign-out and successful cancellation both clear the user info held by the
 * application object and finish the activities tracked by the app manager.
 */
package com.prilenia.guosuda.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.prilenia.guosuda.BaseActivity;
import com.prilenia.guosuda.MyApp;
import com.prilenia.guosuda.R;
import com.prilenia.guosuda.bean.BaseBean;
import com.prilenia.guosuda.retrofit.DataRetrofit;
import com.prilenia.guosuda.utils.AppManager;
import com.prilenia.guosuda.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.ll_cache)
    LinearLayout llCache;
    @BindView(R.id.tv_feedback)
    TextView tvFeedBack;
    @BindView(R.id.tv_zx)
    TextView tvZx;
    @BindView(R.id.btn)
    TextView btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("设置");
        // Binding must come after setContentView, because the fields are looked up in the window's
        // content; bound earlier, the required views would not be found.
        ButterKnife.bind(this);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        // Runs after binding, so tvCache is already set when the size is written.
        init();
    }

    private void init() {
        try {
            // If measuring fails, the error is only logged and the label keeps whatever text the
            // layout gave it.
            tvCache.setText(FileUtils.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each case below must match an id in this annotation; an id listed here without a case is
     * bound but does nothing.
     */
    @OnClick({R.id.btn, R.id.ll_cache, R.id.tv_zx, R.id.tv_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // Sign-out drops the stored user, tells the tracked activities to finish, then
                // opens the login screen.
                MyApp.getInstance().setUserInfo(null);
                AppManager.getAppManager().finishAllActivity();
                startActivity(LoginActivity.class);
                break;
            case R.id.ll_cache:
                showDialog("提示！", "确定删除缓存？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing and re-measuring happen in one emission, so the label shows the
                        // size left after deletion; an exception thrown by the clearing call,
                        // outside the inner try, is also routed to onError by Observable.create.
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                FileUtils.cleanApplicationData(SettingActivity.this);
                                try {
                                    emitter.onNext(FileUtils.getCacheSize(SettingActivity.this));
                                    emitter.onComplete();
                                } catch (Exception e) {
                                    // A failed measure ends in onError too, which closes the
                                    // progress dialog.
                                    emitter.onError(e);
                                }
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                            // onSubscribe runs on the clicking (main) thread before the io work
                            // starts, so the dialog is already up while files are being removed.
                            @Override
                            public void onSubscribe(Disposable d) {
                                showProgressDialog();
                            }

                            @Override
                            public void onNext(String s) {
                                // Because of observeOn, the new size is set on the main thread.
                                tvCache.setText(s);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // No message is shown on failure, and the label keeps its previous
                                // value.
                                removeProgressDialog();
                            }

                            @Override
                            public void onComplete() {
                                removeProgressDialog();
                            }
                        });
                    }
                });
                break;
            case R.id.tv_feedback:
                startActivity(FeedBackActivity.class);
                break;
            case R.id.tv_zx:
                showDialog("提示！", "您将执行账号注销操作，确定之后系统将删除您账号相关的所有信息，请谨慎操作！", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                });
                break;
        }
    }

    private void logout() {
        // The current user's token identifies the account to cancel; the call runs on io and its
        // result is handled on the main thread.
        DataRetrofit.getService().logout(MyApp.getInstance().getUserInfo().token).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressDialog();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only code 200 counts as success: the saved username is blanked, the user
                        // info dropped and the tracked activities finished; any other code goes to
                        // handleErrorStatus with the server's message.
                        if (baseBean.code == 200) {
                            MyApp.getInstance().getPou().setString("username", "");
                            MyApp.getInstance().setUserInfo(null);
                            AppManager.getAppManager().finishAllActivity();
                        } else {
                            handleErrorStatus(baseBean.code, baseBean.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeProgressDialog();
                        // Network or parsing failures close the dialog first, then go to the base
                        // class handler.
                        handleError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Also reached after a non-200 response, since onNext does not stop the
                        // stream.
                        removeProgressDialog();
                    }
                });
    }
}
