/*
 * Binds an email address to the user's account. The header's back control and a successful bind
 * both close the screen through onBackKey. On submit it checks the network and the address format,
 * then calls BandingHelper.bindEmail. On error it tries to read the exception message as a JSON
 * ErrorBean so it can show the server's error text, and otherwise shows a generic toast.
 */
package com.belnerel.steps.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVException;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackFragmentActivity;
import com.belnerel.steps.common.BandingHelper;
import com.belnerel.steps.common.CallFunctionBackListener;
import com.belnerel.steps.common.Helper;
import com.belnerel.steps.common.InputMethodHelper;
import com.belnerel.steps.common.NetWorkHelper;
import com.belnerel.steps.common.StringUtils;
import com.belnerel.steps.common.ToastHelper;
import com.belnerel.steps.model.local.ErrorBean;
import com.belnerel.steps.thirdParty.wiget.ClearEditText;

public class BindingEmailActivity extends BaseSwipeBackFragmentActivity {

    private ClearEditText emailInput;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_email);
        initViews();

    }

    /**
     * The header's back control passes -1 and null here, and the arguments are not read.
     */
    protected void onBackKey(int keyCode, KeyEvent keyEvent) {
        finish();
    }

    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.binding_email);
        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackKey(-1, null);
            }
        });

        // The switching control in the shared header is hidden on this screen.
        findViewById(R.id.tv_switching).setVisibility(View.GONE);
        IconicFontDrawable drawable = new IconicFontDrawable(this, StepIcon.LEFT);
        drawable.setIconColor(Color.WHITE);
        findViewById(R.id.tv_back).setBackground(drawable);

        // The email field is looked up by the id edt_phone_num from this layout.
        emailInput = (ClearEditText) findViewById(R.id.edt_phone_num);
        submitButton = (Button) findViewById(R.id.btn_submit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitEmail();
            }
        });

    }

    private void submitEmail() {
        InputMethodHelper.hideKeyboard(this);
        if (!NetWorkHelper.isNetworkConnected()) {
            ToastHelper.showToastById(R.string.error_network_connecting);
            return;
        }
        String email = emailInput.getText().toString();
        // An empty address and a malformed address get the same error toast.
        if (email.isEmpty() || !StringUtils.isEmail(email)) {
            ToastHelper.showToastById(R.string.error_mail);
            return;
        }
        BandingHelper.getInstance().bindEmail(email, new CallFunctionBackListener() {
            @Override
            public void onResult(boolean result, String msg) {
                // On a false result nothing is shown and the screen stays open.
                if (result) {
                    ToastHelper.showToastById(R.string.title_send_email_yes);
                    onBackKey(-1, null);
                }
            }

            @Override
            public void onError(int code, AVException exception) {
                // Falls back to the generic send-failure toast when there is no exception, no
                // message, a message that is not JSON, or a parsed bean with no error text.
                if (Helper.isNotEmpty(exception) && Helper.isNotEmpty(exception.getMessage())) {
                    ErrorBean errorBean = null;
                    try {
                        // Only a JSONException is caught here; it is treated the same as a message
                        // with no bean.
                        errorBean = JSON.parseObject(exception.getMessage(), ErrorBean.class);
                    } catch (JSONException e) {
                        errorBean = null;
                    }
                    if (Helper.isNotEmpty(errorBean) && Helper.isNotEmpty(errorBean.getError())) {
                        ToastHelper.showToast(errorBean.getError());
                    } else {
                        ToastHelper.showToastById(R.string.title_send_email);
                    }
                } else {
                    ToastHelper.showToastById(R.string.title_send_email);
                }
            }
        });

    }

}
