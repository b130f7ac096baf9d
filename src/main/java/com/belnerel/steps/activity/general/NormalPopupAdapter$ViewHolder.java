/*
 * Row holder for NormalPopupAdapter with one TextView bound from id text.
 */
package com.belnerel.steps.activity.general;

import android.widget.TextView;

import butterknife.InjectView;

import com.belnerel.steps.R;

class NormalPopupAdapter$ViewHolder {
	@InjectView(R.id.text)
	TextView tvNum;
}
