/*
 * Swipe-back support for the plain Activity base. The helper is built after BaseActivity.onCreate
 * and completed in onPostCreate. findViewById tries the helper only when the normal lookup returns
 * null and the helper exists.
 */
package com.belnerel.steps.activity.general;

import android.os.Bundle;
import android.view.View;

import com.belnerel.steps.thirdParty.swipeback.SwipeBackActivityBase;
import com.belnerel.steps.thirdParty.swipeback.SwipeBackActivityHelper;

public class BaseSwipeBackOriginalActivity extends BaseActivity implements SwipeBackActivityBase {

	private SwipeBackActivityHelper swipeBackHelper;

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		if (v == null && swipeBackHelper != null)
			return swipeBackHelper.findViewById(id);
		return v;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		swipeBackHelper = new SwipeBackActivityHelper(this);
		swipeBackHelper.onActivityCreate();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeBackHelper.onPostCreate();
	}
}
