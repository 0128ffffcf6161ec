package com.prilenia.guosuda.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilenia.guosuda.BaseFragment;
import com.prilenia.guosuda.MyApp;
import com.prilenia.guosuda.R;
import com.prilenia.guosuda.activity.WebViewActivity;
import com.prilenia.guosuda.bean.UserBean;

/**
 * Orders tab: the H5 order page with the signed-in user's token.
 */
public class OrderFragment extends BaseFragment {
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.root)
    FrameLayout root;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.rl)
    RelativeLayout rl;

    private String loadedToken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = mInflater.inflate(R.layout.fragment_order, null);
            ButterKnife.bind(this, mView);
            WebViewActivity.setUp(mWebView, progressbar);
            if (act.checkLogin()) {
                loadOrders();
            }
        }
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && act.checkLogin()) {
            loadOrders();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the sign in that this tab asked for: show the page of the user now signed in.
        UserBean user = MyApp.getInstance().getUserInfo();
        if (!isHidden() && user != null && !user.token.equals(loadedToken)) {
            loadOrders();
        }
    }

    private void loadOrders() {
        loadedToken = MyApp.getInstance().getUserInfo().token;
        mWebView.loadUrl("http:/h5.shop.example/orderIndex?token=" + MyApp.getInstance().getUserInfo().token);
    }
}
