/*
 * Connects ChangePasswordActivity's view fields to its layout with ButterKnife. inject looks up
 * each required view by id in the source and casts it into the matching target field, and reset
 * sets those same fields back to null. If a required view is missing, findRequiredView fails with
 * a message that names the field.
 */
package com.belnerel.steps.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class ChangePasswordActivity$$ViewInjector {
  /**
   * Each cast must match the view type in the layout, or a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.user.ChangePasswordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.edt_current_password, "field 'edtCurrentPassword'");
    target.edtCurrentPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_new_password, "field 'edtNewPassword'");
    target.edtNewPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.edt_confirm_password, "field 'edtConfirmPassword'");
    target.edtConfirmPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete'");
    target.btnComplete = (Button) view;
  }

  /**
   * Clears every field that inject set, so the target no longer holds the views.
   */
  public static void reset(com.belnerel.steps.activity.user.ChangePasswordActivity target) {
    target.ivBack = null;
    target.edtCurrentPassword = null;
    target.edtNewPassword = null;
    target.edtConfirmPassword = null;
    target.btnComplete = null;
  }
}
