/*
 * Same swipe-back setup as BaseSwipeBackActivity, plus public access to the helper's
 * SwipeBackLayout so a subclass can turn the swipe gesture on or off. The helper is only created
 * in onCreate, so getSwipeBackLayout and setSwipeGestureEnabled must be called after that.
 */
package com.belnerel.steps.activity.general;

import android.os.Bundle;
import android.view.View;

import com.belnerel.steps.thirdParty.swipeback.SwipeBackActivityBase;
import com.belnerel.steps.thirdParty.swipeback.SwipeBackActivityHelper;
import com.belnerel.steps.thirdParty.swipeback.SwipeBackLayout;

public class BaseSwipeBackFragmentActivity extends BaseFragmentActivity implements SwipeBackActivityBase {

	private SwipeBackActivityHelper swipeBackHelper;

	/**
	 * 启用或禁用左滑
	 *
	 * @param enabled
	 */
	public void setSwipeGestureEnabled(boolean enabled) {
		getSwipeBackLayout().setEnableGesture(enabled);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackHelper.getSwipeBackLayout();
	}

	@Override
	public View findViewById(int id) {
		// Views absent from the normal lookup are searched through the helper once it exists.
		View v = super.findViewById(id);
		if (v == null && swipeBackHelper != null)
			return swipeBackHelper.findViewById(id);
		return v;
	}

	//--------------Override, Inheritance Method --------------------//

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
