/*
 * Holds a Context given at construction and an optional View, which stays null until setView is
 * called.
 */
package com.belnerel.steps.activity.general;

import android.content.Context;
import android.view.View;

/**
 * @Class name BaseView
 */
public class BaseView {
	private View view;
	private Context context;

	public BaseView(Context c) {
		context = c;
	}

	public void setView(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}

	public Context getContext() {
		return context;
	}
}
