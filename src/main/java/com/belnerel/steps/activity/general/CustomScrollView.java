/*
 * ScrollView that reports a downward drag once a listener is set. It records the y of ACTION_DOWN,
 * and on ACTION_UP calls onGestureDown when the finger ended more than 50 px lower. Every event
 * still goes to the ScrollView, so scrolling is unchanged.
 */
package com.belnerel.steps.activity.general;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * @Class Name CustomScrollView
 */
public class CustomScrollView extends ScrollView {
	private boolean gestureEnabled = false;
	float downY = 0;
	float upY = 0;
	private OnGestureDownListener gestureListener;

	public CustomScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		//如果没有监听，就不监听
		if (gestureEnabled == false) {
			return super.onTouchEvent(ev);
		}

		// 按下
		if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();

		// 松开
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			upY = ev.getY();
			// E.g. down at y=100 and up at y=160 gives 60 > 50 and fires; a null listener skips
			// the call.
			if ((upY - downY) > 50) if (gestureListener != null) gestureListener.onGestureDown();
		}
		return super.onTouchEvent(ev);
	}

	public void setOnGestureDownListener(OnGestureDownListener l) {
		gestureEnabled = true;
		gestureListener = l;
	}

	public interface OnGestureDownListener {
		public void onGestureDown();
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
