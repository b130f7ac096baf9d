/*
 * Provides one lazily created shared instance with two helpers: an alpha fade animator for a view,
 * and a speed derived from a fall height and an acceleration.
 */
package com.belnerel.steps.custom.util.ui;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtils {

    private static AnimationUtils instance;

    public static AnimationUtils getInstance(){
        if(null == instance){
            instance = new AnimationUtils();
        }

        return instance;
    }

    public ObjectAnimator animateAlpha(View v, float start, float finish, long time){
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, start, finish);
        animator.setDuration(time);

        return animator;
    }

    public int calculateSpeed(float height, int acc){
        // The product is a float and the root is truncated to int; for example, height 50 and acc
        // 4 give sqrt(400) = 20.
        return (int) Math.sqrt(2 * acc * height);
    }
}
