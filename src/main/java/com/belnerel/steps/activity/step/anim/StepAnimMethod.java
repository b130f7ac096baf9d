/*
 * Starts an animation on a view with the given listener and duration, and does nothing when the
 * view is null.
 */
package com.belnerel.steps.activity.step.anim;

import android.view.View;
import android.view.animation.Animation;

public class StepAnimMethod {
    public static void animateView(View view, Animation.AnimationListener listener, Animation animation, long duration) {
        if (view == null) {
            return;
        }

        animation.setAnimationListener(listener);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
