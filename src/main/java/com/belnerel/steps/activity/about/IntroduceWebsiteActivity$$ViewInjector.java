/*
 * Binds the ivWeb field of IntroduceWebsiteActivity to the iv_web view on inject, failing when
 * that view is absent, and nulls the field on reset.
 */
package com.belnerel.steps.activity.about;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class IntroduceWebsiteActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.about.IntroduceWebsiteActivity target, Object source) {
    target.ivWeb = (ImageView) finder.findRequiredView(source, R.id.iv_web, "field 'ivWeb'");
  }

  public static void reset(com.belnerel.steps.activity.about.IntroduceWebsiteActivity target) {
    target.ivWeb = null;
  }
}
