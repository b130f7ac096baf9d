/*
 * Binds a phone number through an SMS code. The send-code button, subject to CommonUtils.canClick
 * and an idle countdown, checks the number, signs up the current user and then calls sendCode.
 * sendCode requests the code through bindMobilePhone and runs a countdown on the button. Submit
 * verifies the code with verifyMobilePhone, then sets the number on the current AVUser and closes.
 * The phone field is set by validatePhone and read by sendCode and bindPhone.
 */
package com.belnerel.steps.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackFragmentActivity;
import com.belnerel.steps.common.BandingHelper;
import com.belnerel.steps.common.CallFunctionBackListener;
import com.belnerel.steps.common.DelayTask;
import com.belnerel.steps.common.DelayTaskHelper;
import com.belnerel.steps.common.InputMethodHelper;
import com.belnerel.steps.common.NetWorkHelper;
import com.belnerel.steps.common.StringUtils;
import com.belnerel.steps.common.ToastHelper;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.belnerel.steps.thirdParty.wiget.ClearEditText;

public class BindingPhoneActivity extends BaseSwipeBackFragmentActivity {

    private ClearEditText phoneInput;
    private ClearEditText codeInput;
    private TextView sendCodeButton;
    private Button submitButton;
    /**
     * A value of 60 means no countdown is running; any other value blocks new code requests until
     * onFinish resets it.
     */
    private int countdown = 60;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        initViews();

    }

    protected void onBackKey(int keyCode, KeyEvent keyEvent) {
        finish();
    }

    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.binding_phone);
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKey(-1, null);
            }
        });

        findViewById(R.id.tv_switching).setVisibility(View.GONE);
        IconicFontDrawable drawable = new IconicFontDrawable(this, StepIcon.LEFT);
        drawable.setIconColor(Color.WHITE);
        findViewById(R.id.tv_back).setBackground(drawable);

        phoneInput = (ClearEditText) findViewById(R.id.edt_phone_num);
        codeInput = (ClearEditText) findViewById(R.id.edt_code);
        sendCodeButton = (TextView) findViewById(R.id.btn_code);
        submitButton = (Button) findViewById(R.id.btn_submit);

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.canClick()) {
                    return;
                }
                // Ignores taps while a countdown is in progress.
                if (60 != countdown) {
                    return;
                }
                if (validatePhone()) {
                    // The current user is signed up before the code is requested. sendCode runs
                    // only when that succeeds; a failure shows the send-failure toast.
                    AVUser.getCurrentUser().signUpInBackground(new SignUpCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                // 注册成功
                                sendCode();
                            } else {
                                ToastHelper.showToastById(R.string.send_phone_num_failure);
                            }
                        }
                    });
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindPhone();
            }
        });

    }

    /**
     * Stores the trimmed number in phone even when it fails the check.
     */
    private boolean validatePhone() {
        phone = phoneInput.getText().toString().trim();

        if (phone.isEmpty() || !StringUtils.isPhoneNumber(phone)) {
            ToastHelper.showToastById(R.string.error_phone_num);
            return false;
        } else
            return true;
    }

    private void sendCode() {
        // The network check runs only after sign-up, so sign-up can succeed while the code request
        // is refused.
        if (!NetWorkHelper.isNetworkConnected()) {
            ToastHelper.showToastById(R.string.error_network_connecting);
            return;
        }
        BandingHelper.getInstance().bindMobilePhone(phone, new CallFunctionBackListener() {
            @Override
            public void onResult(boolean result, String msg) {
                // Runs on any onResult call, whatever the result flag.
                ToastHelper.showToastById(R.string.send_phone_num);
                // Starting only from 60 keeps a second callback from starting a second timer.
                if (60 == countdown) {
                    // The label shows 60 and the post-decrement leaves 59; each onProgress shows
                    // the current value and decrements it, and onFinish puts back 60 and the
                    // original label.
                    sendCodeButton.setText(getString(R.string.title_countdown, countdown--));
                    DelayTaskHelper.startDelayTask(1000, 60, new DelayTask.OnDelayExecuteListener() {
                        @Override
                        public void onProgress() {
                            sendCodeButton.setText(getString(R.string.title_countdown, countdown--));
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {
                            countdown = 60;
                            sendCodeButton.setText(R.string.get_sms_code);
                        }
                    });
                }
            }

            @Override
            public void onError(int code, AVException exception) {
                ToastHelper.showToastById(R.string.send_phone_num_failure);
            }
        });
    }

    /**
     * Sends the code exactly as typed after trimming, even when it is empty; a false result hides
     * the loading dialog and leaves the screen open.
     */
    private void bindPhone() {
        InputMethodHelper.hideKeyboard(this);
        if (!NetWorkHelper.isNetworkConnected()) {
            ToastHelper.showToastById(R.string.error_network_connecting);
            return;
        }
        String code = codeInput.getText().toString().trim();
        LoadingDialog.getInstance(BindingPhoneActivity.this).showLoadingRes(R.string.msg_loading_photo);
        BandingHelper.getInstance().verifyMobilePhone(code, new CallFunctionBackListener() {
            @Override
            public void onResult(boolean result, String msg) {
                LoadingDialog.getInstance(BindingPhoneActivity.this).hideLoading();
                if (result) {
                    // The number stored is the one last checked by validatePhone, not whatever the
                    // field holds now.
                    AVUser.getCurrentUser().setMobilePhoneNumber(phone);
                    ToastHelper.showToastById(R.string.bind_phone_num);
                    onBackKey(-1, null);
                }
            }

            @Override
            public void onError(int code, AVException exception) {
                // Every verification error gets the same toast, and the loading dialog is hidden
                // here too.
                ToastHelper.showToastById(R.string.bind_phone_num_code_fail);
                LoadingDialog.getInstance(BindingPhoneActivity.this).hideLoading();
            }
        });
    }
}
