/*
 * Binds the dialog's spinner and message fields to the views with ids rotateloading and tv_msg,
 * looked up through the finder in source, and reset clears both fields again.
 */
package com.belnerel.steps.thirdParty.loading;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class LoadingDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.thirdParty.loading.LoadingDialog target, Object source) {
    target.loading = (RotateLoading) finder.findRequiredView(source, R.id.rotateloading, "field 'loading'");
    target.tvMsg = (TextView) finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'");
  }

  public static void reset(com.belnerel.steps.thirdParty.loading.LoadingDialog target) {
    target.loading = null;
    target.tvMsg = null;
  }
}
