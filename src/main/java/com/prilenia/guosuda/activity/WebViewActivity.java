/*
 * Opens one web page. onCreate sets the title and hands the view and its progress bar to setUp
 * before loading the url extra. The back key walks the page history before leaving the screen.
 * setUp is static and holds no activity state, so any WebView and bar can be wired the same way.
 */
package com.prilenia.guosuda.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.prilenia.guosuda.BaseActivity;
import com.prilenia.guosuda.R;

/**
 * Shows the H5 page of the "url" extra under the "title" extra.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_order);
        setTitle(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.webView);
        // setUp must run before loadUrl, so the first page already reports its progress and stays
        // in the view.
        setUp(webView, findViewById(R.id.progressbar));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Pages open inside the view, and the bar shows the loading progress until the page is done.
     */
    public static void setUp(WebView webView, final ProgressBar progressBar) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the view; the screen closes only when
        // there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
