/*
 * Shows the sign-up screen, creates an account through the AVOS cloud user service and, once it
 * exists, signs the same user in. A click on the register button passes a submit gate and
 * validates email, name and password into fields. attemptRegister then builds an AVUser from those
 * fields and signs it up in the background. handleRegisterResult either logs in with the stored
 * name and password and hands the outcome to UserService, or hides the loading dialog and shows a
 * message chosen by error code.
 */
package com.belnerel.steps.activity.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.SignUpCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.common.StringUtils;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.marshalchen.common.commonUtils.networkUtils.BasicNetworkUtils;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.ui.ToastUtil;

/**
 * 类描述：注册页面视图
 */

public class RegisterActivity extends BaseSwipeBackActivity {

	@InjectView(R.id.edt_name) EditText edtName;
	@InjectView(R.id.edt_mail) EditText edtMail;
	@InjectView(R.id.edt_password) EditText edtPassword;
	@InjectView(R.id.btn_register) Button btnRegister;
	@InjectView(R.id.tv_tologin) TextView tvTologin;
	@InjectView(R.id.ll_background) LinearLayout llBackground;
	/**
	 * Set by validateInput and read again after sign-up, so the follow-up login uses the values
	 * validated at the click.
	 */
	private String username;
	private String email;
	private String password;

	@Override
	protected boolean shouldSetStatusBar() {
		return false;
	}

	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_register);
		ButterKnife.inject(this);
		setupListeners();
	}

	/**
	 * function: 验证用户输入的合法性
	 * @return 是否合法
	 */
	private boolean validateInput(){

		email = edtMail.getText().toString().trim();
		username = edtName.getText().toString().trim();
		password = edtPassword.getText().toString().trim();

		// Checks run in the order email, name, password and stop at the first failure, so one
		// message is shown. After trimming, a password of 6 to 16 characters passes: length 5
		// fails and 16 passes.
		if (email.isEmpty() || !StringUtils.isEmail(email)){
			ToastUtil.showShort(this, R.string.error_mail);
			return false;
		}else
		if(username.isEmpty()){
			ToastUtil.showShort(this, R.string.error_name_length);
			return false;
		}else
		if(password.length() < 6 || password.length() > 16){
			ToastUtil.showShort(this, R.string.error_password_length);
			return false;
		}else
		return true;
	}

	private void setupListeners(){

		// The title fragment is looked up in the layout set in onCreate, so this method must run
		// after setContentView.
		TitleFragment fragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
		fragment.setTitle((CharSequence) getString(R.string.register));
		fragment.setBackIcon(StepIcon.LEFT);
		fragment.hideCompleteButton();

		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isSubmitAllowed())return;
				if(validateInput()){
					attemptRegister();
				}
			}
		});

		tvTologin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	private void attemptRegister(){

		BasicUiUtils.hiddenKeyboard(this, RegisterActivity.this);
		if (BasicNetworkUtils.checkNetwork(RegisterActivity.this)){

			LoadingDialog.getInstance(this).showLoadingRes(R.string.msg_registing);
			AVUser user = new AVUser();
			user.setUsername(username);
			user.setEmail(email);
			user.setPassword(password);
			user.signUpInBackground(new SignUpCallback() {
				@Override
				public void done(AVException e) {
					handleRegisterResult(e);
				}
			});
		}else {
			ToastUtil.showShort(this, R.string.error_network_connecting);
		}
	}

	private void handleRegisterResult(AVException e){

		// A null exception means sign-up succeeded; the loading dialog stays visible through the
		// login that follows.
		if (e==null){
			AVUser.logInInBackground(username, password, new LogInCallback<AVUser>() {

				@Override
				public void done(AVUser avUser, AVException e) {
					UserService.handleLoginResult(RegisterActivity.this, avUser, e, "bubu");
				}
			});
		}else {
			LoadingDialog.getInstance(this).hideLoading();
			// Code 202 shows error_register_name_exist and 203 shows error_register_mail_exist;
			// any other code shows error_register and logs the code.
			if (e.getCode() == 202){
				ToastUtil.showShort(this, R.string.error_register_name_exist);
			}else
			if (e.getCode() == 203){
				ToastUtil.showShort(this, R.string.error_register_mail_exist);
			}else {
				ToastUtil.showShort(this, R.string.error_register);
				Log.d("register","e.getCode()" + e.getCode());
			}
		}
	}
}
