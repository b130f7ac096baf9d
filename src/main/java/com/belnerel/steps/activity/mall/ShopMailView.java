/*
 * Builds a page view that inflates the shop layout, binds its WebView and loads a fixed shop page
 * into it, with JavaScript, DOM storage, a database and the app cache turned on. The constructor
 * runs setupWebView before init. setupWebView has to bind the layout before it touches webview,
 * because the field stays null until ButterKnife.inject has run.
 */
package com.belnerel.steps.activity.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseView;

public class ShopMailView extends BaseView {
    @InjectView(R.id.webViewMall)
    WebView webview;
    private Activity activity;

    public ShopMailView(Activity activity) {
        super(activity);
        this.activity = activity;
        setupWebView();
        init();
    }

    private void init() {
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView() {
        // The layout is inflated with no parent, so its root layout params are not applied, and
        // the root is then handed to setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_shop_mall, null);
        ButterKnife.inject(this, view);
        setView(view);

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        // 应用可以有数据库
        settings.setDatabaseEnabled(true);
        // One directory under the application's cache folder serves as both the database path and
        // the app cache path set below.
        String dir = getContext().getApplicationContext().getCacheDir().getAbsolutePath();

        // 开启 Application Caches 功能
        settings.setAppCacheEnabled(true);
        settings.setDatabasePath(dir);
        // 设置缓存模式:按照缓存策略从网络或者缓存加载数据
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setAppCachePath(dir);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load every followed link itself instead of
                // passing it to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webview.loadUrl("http://www.mall.example/index2.html#/?shop=1");
    }
}
