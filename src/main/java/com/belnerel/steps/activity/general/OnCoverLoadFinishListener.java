/*
 * Single callback receiving a View and a Bitmap through onCoverLoadFinish.
 */
package com.belnerel.steps.activity.general;

import android.graphics.Bitmap;
import android.view.View;

public interface OnCoverLoadFinishListener {
	public void onCoverLoadFinish(View view, Bitmap bitmap);
}
