/*
 * Shows a web page in a swipe-back activity under a TitleFragment title bar. start passes the
 * address in the intent. onCreate sets the layout, binds the WebView and calls
 * loadWindowAnimations, which sets up the title bar, configures the WebView and loads that
 * address. Page scripts can call back() on the object this activity registers. The hardware back
 * key moves back through WebView history before it closes the screen.
 */
package com.belnerel.steps.activity.general;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;

public class WebActivity extends BaseSwipeBackActivity {

    @InjectView(R.id.webViewShow)
    WebView webview;
    private String url;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        // The "url" key must match the getStringExtra call in loadWindowAnimations.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void goBackOrFinish() {
        // Steps back through page history while there is any, and closes the screen only when
        // there is none.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    /** Closes the screen only for a page on the host of the address it was started with. */
    @JavascriptInterface
    public void back() {
        // JavaScript interface calls arrive on a WebView background thread, so finish and getUrl
        // are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the start address and the page now shown share a host, the activity closes.
                // After navigating to another host, the call does nothing.
                if (Uri.parse(url).getHost().equals(Uri.parse(String.valueOf(webview.getUrl())).getHost())) {
                    finish();
                }
            }
        });
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void loadWindowAnimations() {
        // Expects the layout to hold a TitleFragment under fragment_title, which is available once
        // setContentView has run in onCreate.
        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getString(R.string.agreement));
        titleFragment.setBackIcon(StepIcon.LEFT);
        titleFragment.hideCompleteButton();

        // Kept in a field because back() compares hosts against it later.
        url = getIntent().getStringExtra("url");
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);//开启 database storage API 功能
        webSettings.setAppCacheEnabled(true);//开启 Application Caches 功能
        webSettings.setDatabasePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(false);//不访问文件
        webSettings.setSupportZoom(false);//不支持缩放，默认为true。
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                return false;
            }
        });
        // Registers this activity so page scripts can reach its JavascriptInterface methods under
        // this name.
        webview.addJavascriptInterface(this, "beekey");
        webview.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.inject(this);

        loadWindowAnimations();
    }

    @Override
    public void onDestroy() {
        // The WebView is emptied and destroyed before super.onDestroy runs.
        webview.removeAllViews();
        webview.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here. Auto-repeats and other keys go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
