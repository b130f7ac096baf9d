/*
 * Handles the forgot-password screen: the submit button reads the email field, checks its format
 * with StringUtils.isEmail, and asks AVUser.requestPasswordResetInBackground to send the reset
 * mail. A loading dialog covers the request; the callback hides it, then finishes the screen on
 * success or shows an error toast and keeps the screen open.
 */
package com.belnerel.steps.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.RequestPasswordResetCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.common.StringUtils;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.ui.ToastUtil;

/**
 * Password reset: asks for the account email and has the cloud send a reset mail to it.
 */
public class ForgetActivity extends BaseSwipeBackActivity {
    private EditText edtMail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        titleFragment.setTitle(getString(R.string.forget_password));
        titleFragment.setBackIcon(StepIcon.LEFT);
        titleFragment.hideCompleteButton();

        edtMail = (EditText) findViewById(R.id.edt_mail);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed so leading or trailing spaces neither fail the check nor reach the server.
        String email = edtMail.getText().toString().trim();
        // Bad input stops here with a toast, before any dialog or network call.
        if (email.isEmpty() || !StringUtils.isEmail(email)) {
            ToastUtil.showShort(this, R.string.error_mail);
            return;
        }
        BasicUiUtils.hiddenKeyboard(this, this);
        // Kept for the callback, where this refers to the anonymous callback and not to the
        // activity.
        final Context context = this;
        LoadingDialog.getInstance(this).showDefaultLoading();
        AVUser.requestPasswordResetInBackground(email, new RequestPasswordResetCallback() {
            @Override
            public void done(AVException e) {
                // Hidden first in both outcomes, so the dialog never stays up after a reply.
                LoadingDialog.getInstance(context).hideLoading();
                if (e == null) {
                    ToastUtil.showShort(context, R.string.reset_mail_sent);
                    finish();
                } else {
                    // The screen stays open so the user can correct the address and try again.
                    ToastUtil.showShort(context, R.string.error_reset_password);
                }
            }
        });
    }
}
