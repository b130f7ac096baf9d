/*
 * Binds the feedback screen's mail and message EditText fields to views found by id in the given
 * source, and reset clears both references. If either view is absent, findRequiredView fails with
 * an error that names the field.
 */
package com.belnerel.steps.activity.about;

import com.belnerel.steps.R;

public class UserCallbackActivity$$ViewInjector {
  public static void inject(butterknife.ButterKnife.Finder finder, final com.belnerel.steps.activity.about.UserCallbackActivity target, Object source) {
    target.edtMail = (android.widget.EditText) finder.findRequiredView(source, R.id.edt_mail, "field 'edtMail'");
    target.edtCallback = (android.widget.EditText) finder.findRequiredView(source, R.id.edt_callback, "field 'edtCallback'");
  }

  /**
   * Dropping the references lets the target stop holding views it no longer shows; after this call
   * both fields are null until inject runs again.
   */
  public static void reset(com.belnerel.steps.activity.about.UserCallbackActivity target) {
    target.edtMail = null;
    target.edtCallback = null;
  }
}
