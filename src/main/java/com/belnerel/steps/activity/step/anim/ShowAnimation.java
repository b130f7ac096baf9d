/*
 * Expands a view from zero height to its natural height. The constructor measures the view with
 * unbounded specs and sets its height to 0 at once, so the view is collapsed even before the
 * animation starts. The view must already have layout params.
 */
package com.belnerel.steps.activity.step.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation that shows a view.
 */
public class ShowAnimation extends Animation {
    private View view;
    private int measuredHeight;

    public ShowAnimation(View view) {
        this.view = view;
        if (view != null) {
            this.view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            this.measuredHeight = view.getMeasuredHeight();
            view.getLayoutParams().height = 0;
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        if (1 == interpolatedTime) {
            view.getLayoutParams().height = measuredHeight;
        } else {
            // Height grows linearly, so 200 px measured at t = 0.5 gives 100. The final frame sets
            // the stored height directly.
            view.getLayoutParams().height = (int) (measuredHeight * interpolatedTime);
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
