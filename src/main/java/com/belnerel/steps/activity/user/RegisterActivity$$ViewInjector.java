/*
 * Binds and releases the six view fields of the registration screen. inject finds each required
 * view by resource id in the source and casts it into the target's field. reset sets the same
 * fields back to null.
 */
package com.belnerel.steps.activity.user;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

/**
 * 该类是RegisterActivity的视图类，方便进行View Id绑定和回收
 */
public class RegisterActivity$$ViewInjector{

    /**
     * The ids edt_name, edt_password and ll_background are also used by the login binder. Here
     * they resolve against whatever source is passed, and the quoted field name serves as the
     * description for a missing id.
     */
    public static void inject(ButterKnife.Finder finder, com.belnerel.steps.activity.user.RegisterActivity target, Object source) {
        target.edtName = (android.widget.EditText) finder.findRequiredView(source, R.id.edt_name, "field 'edtName'");
        target.edtMail = (android.widget.EditText) finder.findRequiredView(source, R.id.edt_mail, "field 'edtMail'");
        target.edtPassword = (android.widget.EditText) finder.findRequiredView(source, R.id.edt_password, "field 'edtPassword'");
        target.btnRegister = (android.widget.Button) finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister'");
        target.tvTologin = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_tologin, "field 'tvTologin'");
        target.llBackground = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_background, "field 'llBackground'");
    }

    public static void reset(com.belnerel.steps.activity.user.RegisterActivity target) {
        target.edtName = null;
        target.edtMail = null;
        target.edtPassword = null;
        target.btnRegister = null;
        target.tvTologin = null;
        target.llBackground = null;
    }

}
