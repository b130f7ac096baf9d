/*
 * Lets a signed-in user change their password. After the views are injected and the title is set
 * up, the complete button validates the three inputs and then calls
 * AVUser.updatePasswordInBackground while a loading dialog is shown, and the screen closes on
 * success. validateInputs stores the trimmed current and new passwords in fields that submitChange
 * reads, so it must run first.
 */
package com.belnerel.steps.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.UpdatePasswordCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseFragmentActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.marshalchen.common.commonUtils.uiUtils.BasicUiUtils;
import com.marshalchen.common.ui.ToastUtil;

/**
 * The change Password activity
 *
 */
public class ChangePasswordActivity extends BaseFragmentActivity {
	@InjectView(R.id.iv_back)
	ImageView ivBack;
	@InjectView(R.id.edt_current_password)
	EditText edtCurrentPassword;
	@InjectView(R.id.edt_new_password)
	EditText edtNewPassword;
	@InjectView(R.id.edt_confirm_password)
	EditText edtConfirmPassword;
	@InjectView(R.id.btn_complete)
	Button btnComplete;
	private String currentPassword;
	private String newPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		// Injection must follow setContentView so the views exist, and setListeners must follow
		// injection because it uses the injected fields.
		ButterKnife.inject(this);
		setupTitle();
		setListeners();
	}

	/**
	 * All three values are trimmed. The current password must be non-empty, the new one 6 to 16
	 * characters long, and the confirmation equal to it. For example, "abc" fails the length
	 * check, and "abcdef" with confirmation "abcdeg" fails the match.
	 */
	private boolean validateInputs() {
		currentPassword = edtCurrentPassword.getText().toString().trim();
		newPassword = edtNewPassword.getText().toString().trim();
		String confirmPassword = edtConfirmPassword.getText().toString().trim();

		if (currentPassword.length() == 0) {
			ToastUtil.showShort(this, R.string.error_current_password);
			return false;
		} else if (newPassword.length() < 6 || newPassword.length() > 16) {
			ToastUtil.showShort(this, R.string.error_password_length);
			return false;
		} else if (!newPassword.equals(confirmPassword)) {
			ToastUtil.showShort(this, R.string.error_confirm_password);
			return false;
		}
		return true;
	}

	private void setListeners() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		btnComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (validateInputs()) {
					submitChange();
				}
			}
		});
	}

	private void setupTitle() {
		// The title fragment must be declared in this layout under fragment_title.
		TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_title);
		titleFragment.hideCompleteButton();
		titleFragment.setTitle((CharSequence) getResources().getString(R.string.change_password));
	}

	private void submitChange() {
		BasicUiUtils.hiddenKeyboard(this, this);
		final Context activity = this;
		// The dialog is shown before the user checks, so every branch below hides it.
		LoadingDialog.getInstance(this).showLoadingRes(R.string.msg_changing);
		// Without a local and a cloud user, no request is made and the not-found message is shown.
		if (UserService.getCurrentUser(this) != null && AVUser.getCurrentUser() != null) {
			AVUser user = AVUser.getCurrentUser();
			if (user != null) {
				user.updatePasswordInBackground(currentPassword,
						newPassword, new UpdatePasswordCallback() {
					@Override
					public void done(AVException e) {
						// Any error from the update, whatever its cause, shows the same not-found
						// message and keeps the screen open.
						if (e != null) {
							LoadingDialog.getInstance(activity).hideLoading();
							ToastUtil.showShort(activity,
									R.string.error_current_no_found);
						} else {
							LoadingDialog.getInstance(activity).hideLoading();
							ToastUtil.showShort(activity,
									R.string.success_change_password);
							finish();
						}
					}
				});
			}

		} else {
			LoadingDialog.getInstance(activity).hideLoading();
			ToastUtil.showShort(activity, R.string.error_current_no_found);
		}
	}
}
