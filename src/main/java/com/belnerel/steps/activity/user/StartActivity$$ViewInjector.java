/*
 * Copies the nine view references that StartActivity's sign-in screen uses into its fields, and
 * clears them again later. inject looks up each id in source through the ButterKnife finder and
 * casts the view to the field's type. reset sets every field back to null, so the two calls mark
 * the span during which the fields may be used.
 */
package com.belnerel.steps.activity.user;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class StartActivity$$ViewInjector
{
    /**
     * Each lookup is required: the quoted text names the field in the error raised when source
     * holds no view with that id, and a view of another class fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.user.StartActivity target, Object source)
    {
        target.btnLogin = (Button) finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
        target.btnRegister = (TextView) finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister'");
        target.tvPrivateAgreement = (TextView) finder.findRequiredView(source, R.id.tvPrivateAgreement, "field 'tvPrivateAgreement'");
        target.tvForget = (TextView) finder.findRequiredView(source, R.id.tv_forget, "field 'tvForget'");
        target.btnWeixin = (Button) finder.findRequiredView(source, R.id.btn_weixin, "field 'btnWeixin'");
        target.btnSina = (Button) finder.findRequiredView(source, R.id.btn_sina, "field 'btnSina'");
        target.llBackground = (LinearLayout) finder.findRequiredView(source, R.id.ll_background, "field 'llBackground'");
        target.edtName = (EditText) finder.findRequiredView(source, R.id.edt_name, "field 'edtName'");
        target.edtPassword = (EditText) finder.findRequiredView(source, R.id.edt_password, "field 'edtPassword'");
    }

    public static void reset(com.belnerel.steps.activity.user.StartActivity target)
    {
        target.btnLogin = null;
        target.btnRegister = null;
        target.tvPrivateAgreement = null;
        target.tvForget = null;
        target.btnWeixin = null;
        target.btnSina = null;
        target.llBackground = null;
        target.edtName = null;
        target.edtPassword = null;
    }
}
