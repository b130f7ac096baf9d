/*
 * Builds a view around the registration layout: the constructor inflates it without a parent,
 * binds this object's annotated views to it and passes it to BaseView through setView.
 */
package com.belnerel.steps.activity.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseView;

/**
 * 注册视图
 */
@Deprecated
public class RegisterMainView extends BaseView {

	public RegisterMainView(Context context) {
		super(context);
		initView();
		initExtras();
	}
	
	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_register, null);
        ButterKnife.inject(this, view);
        setView(view);
	}

	private void initExtras() {

	}

}
