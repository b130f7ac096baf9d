/*
 * Binds StartMainView's login and register buttons to the required views found by id in source,
 * casting each to Button, and reset sets both fields back to null.
 */
package com.belnerel.steps.activity.user;

import android.widget.Button;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

public class StartMainView$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.user.StartMainView target, Object source)
    {
        target.btnLogin = (Button) finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
        target.btnRegister = (Button) finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister'");
    }

    public static void reset(com.belnerel.steps.activity.user.StartMainView target)
    {
        target.btnLogin = null;
        target.btnRegister = null;
    }
}
