/*
 * Binds the four views of a StepLinkView from the layout reached through the given source, and
 * clears them again. Call inject before the view's fields are used; reset sets them back to null.
 */
package com.belnerel.steps.custom.activity;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class StepLinkView$$ViewInjector {
  /**
   * Every lookup is required, so an id missing from the layout makes findRequiredView throw,
   * naming the field.
   */
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.custom.activity.StepLinkView target, Object source) {
    target.ivCancel = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel'");
    target.ivLink = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_link, "field 'ivLink'");
    target.edtTitle = (android.widget.EditText) finder.findRequiredView(source, R.id.edt_title, "field 'edtTitle'");
    target.edtLink = (android.widget.EditText) finder.findRequiredView(source, R.id.edt_link, "field 'edtLink'");
  }

  public static void reset(com.belnerel.steps.custom.activity.StepLinkView target) {
    target.ivCancel = null;
    target.ivLink = null;
    target.edtTitle = null;
    target.edtLink = null;
  }
}
