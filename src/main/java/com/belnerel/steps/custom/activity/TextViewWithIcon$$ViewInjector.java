/*
 * Binds the text and icon fields of a TextViewWithIcon from the inflated layout, keeping the icon
 * as a plain View; reset nulls both again.
 */
package com.belnerel.steps.custom.activity;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class TextViewWithIcon$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.custom.activity.TextViewWithIcon target, Object source) {
    target.tvContent = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.ivIcon = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
  }

  public static void reset(com.belnerel.steps.custom.activity.TextViewWithIcon target) {
    target.tvContent = null;
    target.ivIcon = null;
  }
}
