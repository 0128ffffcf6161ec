/*
 * Shows the order page in a WebView bound by ButterKnife, with the page's progress shown in
 * progressbar. WebViewActivity.setUp configures the WebView once when the view is first built.
 * loadOrders then reloads the page on creation and each time the tab becomes visible again.
 */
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = mInflater.inflate(R.layout.fragment_order, null);
            // The @BindView fields are null until this bind, so it must run before setUp and
            // loadOrders.
            ButterKnife.bind(this, mView);
            WebViewActivity.setUp(mWebView, progressbar);
            loadOrders();
        }
        return mView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads whenever the tab is shown, so the page reflects the latest orders.
        if (!hidden) {
            loadOrders();
        }
    }

    private void loadOrders() {
        // The address is built on each call, so it carries the token of whoever is signed in at
        // that moment.
        mWebView.loadUrl("https://h5.shop.example/orderIndex?token=" + MyApp.getInstance().getUserInfo().token);
    }
}
