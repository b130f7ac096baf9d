/*
 * Binds and releases the six view fields of the login screen. inject looks up each required view
 * by its resource id in the given source and casts it onto the target's field. reset sets the same
 * fields back to null so the views can be released.
 */
package com.belnerel.steps.activity.user;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

/**
 * 该类是LoginActivity的视图类，方便进行View Id绑定和回收
 */
public class LoginActivity$$ViewInjector{

    /**
     * Each lookup goes through findRequiredView, which receives the quoted field name as the
     * description to use if the id is missing from the source.
     */
    public static void inject(ButterKnife.Finder finder, com.belnerel.steps.activity.user.LoginActivity target, Object source) {
        target.tvForget = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_forget, "field 'tvForget'");
        target.btnLogin = (android.widget.Button) finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
        target.edtName = (android.widget.EditText) finder.findRequiredView(source, R.id.edt_name, "field 'edtName'");
        target.edtPassword = (android.widget.EditText) finder.findRequiredView(source, R.id.edt_password, "field 'edtPassword'");
        target.ivBack = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.llBackground = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_background, "field 'llBackground'");
    }

    public static void reset(com.belnerel.steps.activity.user.LoginActivity target) {
        target.tvForget = null;
        target.btnLogin = null;
        target.edtName = null;
        target.edtPassword = null;
        target.ivBack = null;
        target.llBackground = null;
    }

}
