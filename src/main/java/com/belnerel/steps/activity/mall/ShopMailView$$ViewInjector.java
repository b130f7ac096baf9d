/*
 * Binds ShopMailView's single WebView field to the view with id webViewMall found in the given
 * source and casts it, and reset clears that reference again.
 */
package com.belnerel.steps.activity.mall;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class ShopMailView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.mall.ShopMailView target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.webViewMall, "field 'webview'");
    target.webview = (WebView) view;
  }

  public static void reset(com.belnerel.steps.activity.mall.ShopMailView target) {
    target.webview = null;
  }
}
