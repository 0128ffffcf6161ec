/*
 * Shows the signed-in user's profile screen: on each resume it sizes a status-bar spacer, shows
 * the stored user's name and avatar at once, then refreshes them from the server and loads the
 * support phone number into the stored user. Taps go through onViewClicked, which requires a login
 * except for the contact and about rows, then opens token-carrying web pages, native screens, the
 * contact dialog or logout. The user object held by MyApp is the shared state: initView and
 * loadPhone write into it, the click handlers read its token, and logout sets it to null. Network
 * calls run on the io scheduler and deliver results on the main thread, so views are touched only
 * there.
 */
package com.prilenia.guosuda.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.prilenia.guosuda.BaseActivity;
import com.prilenia.guosuda.BaseFragment;
import com.prilenia.guosuda.MyApp;
import com.prilenia.guosuda.R;
import com.prilenia.guosuda.activity.AddressActivity;
import com.prilenia.guosuda.activity.MainActivity;
import com.prilenia.guosuda.activity.SettingActivity;
import com.prilenia.guosuda.activity.WebViewActivity;
import com.prilenia.guosuda.bean.BaseBean;
import com.prilenia.guosuda.bean.LoginBean;
import com.prilenia.guosuda.bean.UserBean;
import com.prilenia.guosuda.customview.AutoButtonView;
import com.prilenia.guosuda.customview.CircleImageView;
import com.prilenia.guosuda.retrofit.DataRetrofit;
import com.prilenia.guosuda.utils.MyUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The view fields below are filled by MineFragment_ViewBinding when ButterKnife.bind runs in
 * onCreateView, and set to null again by its unbind.
 */
public class MineFragment extends BaseFragment {

    /**
     * Spacer whose height initView sets to the status bar height; its parent must give it
     * LinearLayout params, or the cast there fails.
     */
    @BindView(R.id.view)
    View view;
    @BindView(R.id.iv_top)
    CircleImageView ivTop;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.tv_more_1)
    TextView tvMore1;
    @BindView(R.id.tv_more_2)
    TextView tvMore2;
    @BindView(R.id.tv_more_3)
    TextView tvMore3;
    @BindView(R.id.tv_more_4)
    TextView tvMore4;
    @BindView(R.id.tv_more_5)
    TextView tvMore5;
    @BindView(R.id.tv_more_6)
    TextView tvMore6;
    @BindView(R.id.tv_more_7)
    TextView tvMore7;
    @BindView(R.id.ll_1)
    LinearLayout ll1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because mView outlives calls, later calls hand back the same tree, so the fields bound
        // the first time stay valid and no second binding is made.
        if (mView == null)  //只在首次创建时加载布局
        {
            mView = mInflater.inflate(R.layout.fragment_mine, null);
            ButterKnife.bind(this, mView);
        }

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from any screen opened here refetches the profile
        // and the phone number.
        initView();
    }

    //初始化布局
    private void initView(){
        int statusBarHeight = MyUtils.getStatusBarHeight(act);
        // From KITKAT on, the spacer takes the status bar height so the content starts below it;
        // on older levels it keeps its layout height.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // 占位视图高度设为状态栏高度
            LinearLayout.LayoutParams cParams;// 重新赋值设置高度
            cParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            cParams.height = statusBarHeight;
            view.setLayoutParams(cParams);
        }

        // A null user means signed out: the method stops after the spacer, so no profile request
        // or loadPhone runs, and the name and avatar views are not cleared here.
        UserBean bean = MyApp.getInstance().getUserInfo();
        if(bean == null)
            return;

        if (bean != null) {
            // Stored values are shown first, so the screen is filled before the server answers.
            tvName.setText(bean.nickName);
            // The application context ties the image load to the app rather than to the host
            // activity.
            Glide.with(act.getApplicationContext()).load(bean.logo).into(ivTop);
        }

        // Refresh uses the stored token; onError is empty, so a failed request leaves the stored
        // name and avatar on screen.
        DataRetrofit.getService().getUserInfo(bean.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LoginBean bean) {
                        // The parameter bean shadows the stored user named bean outside. On code
                        // 200 the stored user's nickName, logo and isVip are overwritten in place,
                        // so other readers of MyApp see the new values; any other code goes to the
                        // activity's handleErrorStatus with the server message.
                        if (bean.code == 200){
                            MyApp.getInstance().getUserInfo().nickName = bean.data.nickName;
                            MyApp.getInstance().getUserInfo().logo = bean.data.logo;
                            MyApp.getInstance().getUserInfo().isVip = bean.data.isVip;
                            tvName.setText(bean.data.nickName);
                            Glide.with(act.getApplicationContext()).load(bean.data.logo).into(ivTop);
                        }else {
                            act.handleErrorStatus(bean.code, bean.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        // Started right after the profile request, not after its answer, so the two requests run
        // side by side.
        loadPhone();
    }


    /**
     * 获取客服电话
     */
    private void loadPhone() {
        // The number is looked up by the key KEFU_TEL; this is only called from initView after the
        // stored user was found non-null, which the write in onNext relies on.
        DataRetrofit.getService().getPhone("KEFU_TEL")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        if (bean.code == 200) {
                            // data is turned into a string with toString, and that string is what
                            // showContactUs shows and dials.
                            MyApp.getInstance().getUserInfo().kefu = bean.data.toString();
                        } else {
                            act.handleErrorStatus(bean.code, bean.msg);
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

    //退出登录
    private void logout(){
        // Signed out there is no token to send, so nothing is requested.
        if(MyApp.getInstance().getUserInfo() == null)
            return;
        DataRetrofit.getService().logout(MyApp.getInstance().getUserInfo().token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    // The progress dialog appears as the request starts; onError and onComplete
                    // both remove it, whichever of them ends the stream.
                    @Override
                    public void onSubscribe(Disposable d) {
                        ((BaseActivity)getActivity()).showProgressDialog();
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        // Success clears the user in memory and the saved username, reruns
                        // initView, which now stops after the spacer because the user is null, and
                        // switches MainActivity to page 0; the host must be a MainActivity for
                        // that cast.
                        if (bean.code == 200){
                            MyApp.getInstance().setUserInfo(null);
                            MyApp.getInstance().getPou().setString("username",null);
                            initView();
                            act.showToast("退出登录成功");
                            ((MainActivity)act).setPage(0);
                        }else {
                            act.handleErrorStatus(bean.code, bean.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        act.removeProgressDialog();
                        act.handleError(e);
                    }

                    @Override
                    public void onComplete() {
                        act.removeProgressDialog();
                    }
                });
    }

    @OnClick({R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_more_1, R.id.tv_more_2, R.id.tv_more_3, R.id.tv_more_4, R.id.tv_more_5, R.id.tv_more_6, R.id.tv_more_7,R.id.ll_1, R.id.my_submit_btn})
    public void onViewClicked(View view) {
        // Contact-us and about-us need no account; every other row works on the signed-in user.
        if (view.getId() != R.id.tv_more_5 && view.getId() != R.id.tv_more_6 && !act.checkLogin()) {
            // A false checkLogin drops the tap, so the cases below can read the stored token
            // without a null check.
            return;
        }
        Intent intent;
        // Each web row opens WebViewActivity with a url extra built from the user's token and a
        // title extra; the order rows differ only in the type parameter, none, 1, 2 or 3.
        switch (view.getId()) {
            case R.id.ll_1:
                intent = new Intent(act, WebViewActivity.class);
                intent.putExtra("url", "https://h5.shop.example/orderIndex?token="+MyApp.getInstance().getUserInfo().token);
                intent.putExtra("title", "我的订单");
                startActivity(intent);
                break;
            case R.id.tv_2:
                intent = new Intent(act, WebViewActivity.class);
                intent.putExtra("url", "https://h5.shop.example/orderIndex?token="+MyApp.getInstance().getUserInfo().token+"&&type=1");
                intent.putExtra("title", "我的订单");
                startActivity(intent);
                break;
            case R.id.tv_3:
                intent = new Intent(act, WebViewActivity.class);
                intent.putExtra("url", "https://h5.shop.example/orderIndex?token="+MyApp.getInstance().getUserInfo().token+"&&type=2");
                intent.putExtra("title", "我的订单");
                startActivity(intent);
                break;
            case R.id.tv_4:
                intent = new Intent(act, WebViewActivity.class);
                intent.putExtra("url", "https://h5.shop.example/orderIndex?token="+MyApp.getInstance().getUserInfo().token+"&&type=3");
                intent.putExtra("title", "我的订单");
                startActivity(intent);
                break;
            case R.id.tv_more_1:
                intent = new Intent(act, WebViewActivity.class);
                intent.putExtra("url", "https://h5.shop.example/giftshop?token="+MyApp.getInstance().getUserInfo().token);
                intent.putExtra("title", "礼品商城");
                startActivity(intent);
                break;
            case R.id.tv_more_2:
                startActivity(AddressActivity.class);
                break;
            case R.id.tv_more_3:
                intent = new Intent(act, WebViewActivity.class);
                intent.putExtra("url", "https://h5.shop.example/myExchange?token="+MyApp.getInstance().getUserInfo().token);
                intent.putExtra("title", "我的兑换");
                startActivity(intent);
                break;
            case R.id.tv_more_4:
                intent = new Intent(act, WebViewActivity.class);
                intent.putExtra("url", "https://h5.shop.example/meIntegral?token="+MyApp.getInstance().getUserInfo().token);
                intent.putExtra("title", "我的积分");
                startActivity(intent);
                break;
            case R.id.tv_more_5:
                showContactUs();
                break;
            case R.id.tv_more_6:
                intent = new Intent(act, WebViewActivity.class);
                intent.putExtra("url", "http:/h5.shop.example/aboutus");
                intent.putExtra("title", "关于我们");
                startActivity(intent);
                break;
            case R.id.tv_more_7:
                startActivity(SettingActivity.class);

                break;
            // Logout is also behind the login check, and logout itself returns early without a
            // user.
            case R.id.my_submit_btn:
                logout();
                break;

        }
    }

    /**
     * 联系方式
     */
    private void showContactUs() {
        // Signed out there is no user to hold the loaded number, so UserBean's default is shown.
        final UserBean user = MyApp.getInstance().getUserInfo() != null ? MyApp.getInstance().getUserInfo() : new UserBean();
        // The dialog uses the DialogStyleNormal theme and closes on back or on a tap outside it.
        final Dialog dialog = new Dialog(act, R.style.DialogStyleNormal);
        View view = LayoutInflater.from(act).inflate(R.layout.dialog_contact, null);
        dialog.setContentView(view);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        // Window attributes are changed after show(): the window is centred and sized to wrap the
        // dialog layout.
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        TextView tv = view.findViewById(R.id.tv);
        // The dial button reads user.kefu again when tapped, so when user is the stored one, a
        // number that loadPhone stores after the dialog opened is dialed though not shown.
        tv.setText("平台电话：" + user.kefu);

        AutoButtonView tvCancel = view.findViewById(R.id.tv_cancel);
        AutoButtonView tvGo = view.findViewById(R.id.tv_go);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dialing needs CALL_PHONE; the request asks at runtime and emits true only when
                // granted, so a refusal leaves the dialog open and places no call.
                RxPermissions rxPermissions = new RxPermissions(act);
                rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            MyUtils.callPhone(act, user.kefu);
                        }


                    }
                });

            }
        });
    }
}
