/*
 * Collapses a view from its measured height to nothing, then marks it GONE. The height is read
 * when the animation is built, so the view must already be measured by then.
 */
package com.belnerel.steps.activity.step.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation that hides a view.
 */
public class HideAnimation extends Animation {
    private View view;
    private int measuredHeight;

    public HideAnimation(View view) {
        this.view = view;
        if (view != null) {
            this.measuredHeight = view.getMeasuredHeight();
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        if (1 == interpolatedTime) {
            view.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Height shrinks linearly: with 200 px measured, t = 0.25 gives 200 - 50 = 150.
            lp.height = (measuredHeight - (int) (measuredHeight * interpolatedTime));
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
