/*
 * Base Activity that applies the theme's close animations on finish and keeps the activity
 * registered with SkinManager from onCreate to onDestroy. It reports resume and pause to two
 * analytics agents and tints the status bar unless shouldSetStatusBar returns false.
 * loadWindowAnimations runs in onCreate, so the close ids are set before finish reads them.
 */
package com.belnerel.steps.activity.general;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;

import com.avos.avoscloud.AVAnalytics;
import com.belnerel.steps.R;
import com.belnerel.steps.common.CommonMethod;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

public class BaseActivity extends Activity {
	protected int closeEnterAnimation;
	protected int closeExitAnimation;

	// 加载系统窗口动画效果
	private void loadWindowAnimations() {
		// Two-step lookup: first the theme's window animation style, then the close enter and exit
		// animations inside that style; a missing attribute yields 0.
		TypedArray a = getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowAnimationStyle});
		int windowAnimationStyleResId = a.getResourceId(0, 0);
		a.recycle();
		a = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[] {
				android.R.attr.activityCloseEnterAnimation, // 0
				android.R.attr.activityCloseExitAnimation, // 1
		});
		closeEnterAnimation = a.getResourceId(0, 0);
		closeExitAnimation = a.getResourceId(1, 0);
		a.recycle();
	}

	public void fadeOutTransition() {
		int openEnterAnimation = 0;
		int openExitAnimation = R.anim.fade_out_short;
		overridePendingTransition(openEnterAnimation, openExitAnimation);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the closing transition uses the ids read from the theme.
		overridePendingTransition(closeEnterAnimation, closeExitAnimation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadWindowAnimations();

		SkinManager.getInstance().register(this);

		if (shouldSetStatusBar()) {
			CommonMethod.setStatusBarTint(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance().unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		AVAnalytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AVAnalytics.onResume(this);
	}

	// 可以重写,true代表在onCreate中调用setStatusBarTint,false代表不调用
	protected boolean shouldSetStatusBar() {
		return true;
	}
}
