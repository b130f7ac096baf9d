/*
 * Shows a feedback form with a reply-address field and a message field, prefilling the address
 * from the current user when one exists. The title bar's complete button calls submitCallback,
 * which rejects a blank message with a toast and otherwise shows a loading dialog and passes the
 * address and message to UserService.sendFeedback.
 */
package com.belnerel.steps.activity.about;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackActivity;
import com.belnerel.steps.activity.general.TitleFragment;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.marshalchen.common.ui.ToastUtil;

public class UserCallbackActivity extends BaseSwipeBackActivity {
	@InjectView(R.id.edt_mail)
	EditText edtMail;
	@InjectView(R.id.edt_callback)
	EditText edtCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_user_callback);
		// Injection has to follow setContentView because the views are looked up in the inflated
		// layout, and initViews then reads edtMail.
		ButterKnife.inject(this);
		initViews();

	}

	private void initViews() {
		// The title fragment is declared in this layout, so it can only be found after
		// setContentView has run.
		TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
		titleFragment.setTitle(getString(R.string.user_callback));
		titleFragment.setBackIcon(StepIcon.LEFT);
		titleFragment.setCompleteButtonClickListener(new TitleFragment.OnCompleteButtonClickListener() {
			@Override
			public void onComplete() {
				submitCallback();

			}
		});
		// Prefill the reply address with the signed-in user's e-mail
		User user = UserService.getCurrentUser(this);
		if (user != null) {
			edtMail.setText(user.getEmail());
		}
	}

	public void submitCallback() {
		// Trimming makes a whitespace-only message count as empty: "   " becomes "" and the toast
		// is shown.
		String callback = edtCallback.getText().toString().trim();
		if (callback.isEmpty()) {
			ToastUtil.showShort(this, R.string.error_callback);
			return;
		}
		// The address is not checked, so an empty field is sent as an empty string.
		String email = edtMail.getText().toString().trim();
		LoadingDialog.getInstance(this).showDefaultLoading();
		UserService.sendFeedback(this, email, callback);
	}
}
