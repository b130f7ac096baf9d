/*
 * Binds the activity's WebView field from R.id.webViewShow, and reset sets it back to null.
 */
package com.belnerel.steps.activity.general;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class WebActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebActivity target, Object source) {
    View view;
    // Fails with an error naming the field if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.webViewShow, "field 'webview'");
    target.webview = (WebView) view;
  }

  public static void reset(WebActivity target) {
    target.webview = null;
  }
}
