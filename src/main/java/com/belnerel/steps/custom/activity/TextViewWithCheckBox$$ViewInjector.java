/*
 * Binds the text, check icon and clickable row of a TextViewWithCheckBox from the inflated layout;
 * reset later nulls the same three fields.
 */
package com.belnerel.steps.custom.activity;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class TextViewWithCheckBox$$ViewInjector {
  /**
   * All three ids are required; a layout lacking one makes findRequiredView throw, naming the
   * field.
   */
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.custom.activity.TextViewWithCheckBox target, Object source) {
    target.tvContent = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.checkBox = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_checkbox, "field 'checkBox'");
    target.llCheckBox = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_check_box, "field 'llCheckBox'");
  }

  public static void reset(com.belnerel.steps.custom.activity.TextViewWithCheckBox target) {
    target.tvContent = null;
    target.checkBox = null;
    target.llCheckBox = null;
  }
}
