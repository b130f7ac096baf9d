/*
 * Runs the sign-in screen: onCreate binds the views, shows a one-time agreement dialog, starts a
 * time-zone import task, styles the agreement line and wires the buttons. Password login goes from
 * the login button through checkInput, which stores the trimmed name and password in fields, to
 * login, which checks the network, shows a loading dialog and passes the cloud login result to
 * UserService.handleLoginResult. The weixin and sina buttons start logins through
 * SocialShareService, and those sign-ins report back through onActivityResult. A static field
 * exposes the most recent instance.
 */
package com.belnerel.steps.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.LoadingActivity;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.general.WebActivity;
import com.belnerel.steps.custom.CustomDialog;
import com.belnerel.steps.custom.asyncTask.ImportTimeZoneTask;
import com.belnerel.steps.custom.util.Pref;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.service.SocialShareService;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.marshalchen.common.commonUtils.networkUtils.BasicNetworkUtils;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.ui.ToastUtil;
import com.umeng.socialize.sso.UMSsoHandler;

public class StartActivity extends BaseFragmentActivity {
    @InjectView(R.id.edt_name)
    EditText edtName;
    @InjectView(R.id.edt_password)
    EditText edtPassword;
    @InjectView(R.id.ll_background)
    LinearLayout llBackground;
    @InjectView(R.id.btn_login)
    Button btnLogin;
    @InjectView(R.id.btn_register)
    TextView btnRegister;
    @InjectView(R.id.tvPrivateAgreement)
    TextView tvPrivateAgreement;
    @InjectView(R.id.tv_forget)
    TextView tvForget;
    @InjectView(R.id.btn_weixin)
    Button btnWeixin;
    @InjectView(R.id.btn_sina)
    Button btnSina;
    /**
     * Shared across instances; onCreate sets it, and onDestroy clears it only when it still points
     * at the closing activity, so an older screen's destroy does not wipe a newer screen's
     * reference.
     */
    private static StartActivity instance;
    /**
     * Written only by checkInput and read by login, so login must run after a successful
     * checkInput.
     */
    private String username, password;

    public static StartActivity getInstance() {
        return instance;
    }

    /**
     * Trims both inputs into username and password and reports at most one problem, name first: an
     * empty or all-space name gives the name toast even when the password is empty too. Returns
     * true only when both trimmed values are non-empty.
     */
    private boolean checkInput() {
        username = edtName.getText().toString().trim();
        password = edtPassword.getText().toString().trim();

        if (username.isEmpty()) {
            ToastUtil.showShort(this, R.string.error_name_length);
            return false;
        } else if (password.isEmpty()) {
            ToastUtil.showShort(this, R.string.error_password_empty);
            return false;
        }
        return true;
    }

    private void setupAgreementText() {
        SpannableString text;
        text = new SpannableString(getResources().getString(R.string.login_agreement_tip));
        // Two color spans are built because attaching one span object twice to the same text moves
        // it to the new range instead of adding it.
        ForegroundColorSpan firstSpan = new ForegroundColorSpan(Color.parseColor("#63B476"));
        ForegroundColorSpan secondSpan = new ForegroundColorSpan(Color.parseColor("#63B476"));
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(StartActivity.this,"http://www.app.example/protocal.html");
            }

            // Overriding without calling super drops both the default underline and the default
            // link color, so the green comes only from the color span over the same range.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Offsets 10–16 and 17–23 are character positions in the login_agreement_tip string and
        // must match its text; if the string has fewer than 23 characters, setSpan throws
        // IndexOutOfBoundsException.
        text.setSpan(span1, 10, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        text.setSpan(firstSpan, 10, 16,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(StartActivity.this,"http://www.app.example/protocal.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        text.setSpan(span2, 17, 23, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        text.setSpan(secondSpan, 17, 23,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps on the text never reach the ClickableSpan onClick
        // handlers.
        tvPrivateAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivateAgreement.setText(text);
    }

    private void importTimeZone() {
        new ImportTimeZoneTask(this).execute();
    }

    private void setupListeners() {
        final UIHelper uiHelper = UIHelper.getInstance();
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the login and register buttons consult CommonUtils.isClickAllowed; the
                // forget and third-party buttons act on every tap.
                if (!CommonUtils.isClickAllowed()) {
                    return;
                }
                if (checkInput()) {
                    login();
                }
            }
        });
        // Inside the anonymous listeners, this refers to the listener, so the activity is captured
        // here as a Context.
        final Context activity = this;
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtils.isClickAllowed()) {
                    return;
                }
                uiHelper.startRegister(activity);
            }
        });

        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.getInstance().startForget(activity);
            }
        });

        btnWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SocialShareService.getInstance().loginWeixin(StartActivity.this);
            }
        });

        btnSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialShareService.getInstance().loginSina(StartActivity.this);
            }
        });

    }

    private void login() {
        BasicUiUtils.hiddenKeyboard(this, this);
        if (!BasicNetworkUtils.checkNetwork(this)) {
            ToastUtil.showShort(this, R.string.error_network_connecting);
            return;
        }
        // Nothing in this method closes the dialog; the callback passes both the user and the
        // exception, whether success or failure, to UserService.handleLoginResult.
        LoadingDialog.getInstance(this).showLoadingRes(R.string.msg_logining);
        final Context _self = this;
        AVUser.logInInBackground(username, password, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser avUser, AVException e) {
                UserService.handleLoginResult(_self, avUser, e, "bubu");
            }
        });
    }

    private void showProtocolDialog() {
        // The ProtocolAgree preference defaults to false, so the dialog appears on every start
        // until onConfirm stores true.
        boolean isAgree = Pref.getBoolean("ProtocolAgree", this, false);

        if (isAgree) {
            return;
        }

        final CustomDialog dialog = new CustomDialog(this, 1) {
            // Declining leaves the screen through onBackPressed, which also makes its
            // LoadingActivity call.
            @Override
            public void onCancel() {
                StartActivity.this.onBackPressed();
            }

            @Override
            public void onSecondaryConfirm() {

            }

            @Override
            public void onConfirm() {
                Pref.putBoolean("ProtocolAgree", true, StartActivity.this);
                dismiss();
            }
        };

        // With both cancel paths off, neither back nor a tap outside closes the dialog; only its
        // confirm or cancel button ends it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitleText("服务协议和隐私政策");
        dialog.setProtocolText(this, "亲爱的用户,示例公司依照相关法规要求您阅读并同意以下条款。\n" +
                "示例公司将严格保护您的个人信息,确保信息安全、" +
                "具体详见《隐私政策》。\n" +
                "您在点击同意协议前,请您务必审核阅读并充分理解此协议" +
                "条款内容");
        dialog.setSureTextColor(Color.parseColor("#63B476"));
        dialog.setCancelTextColor(Color.parseColor("#000000"));
        dialog.setCancelText("暂不使用");
        dialog.setSureText("同意");
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Looks up the SSO handler for this request code; results for codes with no handler come
        // back null and are ignored.
        UMSsoHandler ssoHandler = SocialShareService.getInstance().getController().getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Runs on every back press, including the declined-agreement path, before the default
        // handling finishes the activity.
        LoadingActivity.finishLoadingScreen();
        super.onBackPressed();
    }

    @Override
    protected boolean shouldSetStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_new);
        // getInstance returns the most recently created StartActivity, and null before any
        // onCreate or after it is destroyed.
        instance = this;
        // Injection must come after setContentView and before setupAgreementText and
        // setupListeners, which dereference the injected fields.
        ButterKnife.inject(this);
        // showProtocolDialog only shows the dialog and returns, so the steps after it run whether
        // or not the user has agreed yet.
        showProtocolDialog();
        importTimeZone();
        setupAgreementText();
        setupListeners();

    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
