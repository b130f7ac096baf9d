/*
 * Full-screen popup that shows the inflated empty layout over a translucent black background,
 * using the PopupAnimation style. It does not take focus, so key events stay with the activity's
 * window.
 */
package com.belnerel.steps.activity.general;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.belnerel.steps.R;

/**
 * @Class Name CoverPopup
 */
public class CoverPopup extends PopupWindow {

	public CoverPopup(Activity context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.empty, null);
		setContentView(contentView);
		ButterKnife.inject(this, contentView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		setFocusable(false);
		setAnimationStyle(R.style.PopupAnimation);
		// ARGB value: black at alpha 0xb0, i.e. 176 of 255, about 69% opaque.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
