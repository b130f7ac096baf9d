/*
 * Shows the login screen and signs the user in through the AVOS cloud user service. onCreate sets
 * the layout, binds the annotated views and then attaches the click handlers. The login button
 * first checks a submit gate, then validates the trimmed name and password into fields, and only
 * then calls attemptLogin, which reads those fields. Every login outcome, success or failure, is
 * passed to UserService.handleLoginResult.
 */
package com.belnerel.steps.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseActivity;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.marshalchen.common.commonUtils.networkUtils.BasicNetworkUtils;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.ui.ToastUtil;

/**
 * 类描述：登录页面视图
 */

public class LoginActivity extends BaseActivity {
	
	@InjectView(R.id.tv_forget) TextView tvForget;
	@InjectView(R.id.btn_login) Button btnLogin;
	@InjectView(R.id.edt_name) EditText edtName;
	@InjectView(R.id.edt_password) EditText edtPassword;
	@InjectView(R.id.iv_back) ImageView ivBack;
	@InjectView(R.id.ll_background) LinearLayout llBackground;

	/**
	 * Filled by validateInput and read by attemptLogin, so validation has to run before each login
	 * attempt.
	 */
	private String username;
	private String password;

	@Override
	protected boolean shouldSetStatusBar() {
		return false;
	}

	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login);
		// Must follow setContentView, because binding looks the views up in the layout just set;
		// setupListeners then relies on the bound fields.
		ButterKnife.inject(this);
		setupListeners();
	}

	/**
	 * function: 验证用户输入的合法性
	 * @return 是否合法
     */
	private boolean validateInput(){

		// Trimming makes input of only spaces count as empty. An empty name is rejected before the
		// password is checked, so only the first problem is shown.
		username = edtName.getText().toString().trim();
		password = edtPassword.getText().toString().trim();
		if(username.isEmpty()){
			ToastUtil.showShort(this, R.string.error_name_length);
			return false;
		}else
		if(password.isEmpty()) {
			ToastUtil.showShort(this, R.string.error_password_empty);
			return false;
		}else
		return true;
	}

	private void setupListeners(){
		tvForget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UIHelper.getInstance().startForget(LoginActivity.this);
			}
		});

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isSubmitAllowed())return;
				if(validateInput()){
					attemptLogin();
				}
			}
		});

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void attemptLogin(){

		BasicUiUtils.hiddenKeyboard(this, LoginActivity.this);
		if (BasicNetworkUtils.checkNetwork(LoginActivity.this)){
			LoadingDialog.getInstance(LoginActivity.this).showLoadingRes(R.string.msg_logining);
			// The callback hands the activity, the user and the exception straight to UserService;
			// the loading dialog shown above is not hidden in this class.
			AVUser.logInInBackground(username, password, new LogInCallback<AVUser>() {

				@Override
				public void done(AVUser avUser, AVException e) {
					UserService.handleLoginResult(LoginActivity.this, avUser, e, "bubu");
				}
			});
		}else {
			ToastUtil.showShort(this, R.string.error_network_connecting);
		}

	}
}
