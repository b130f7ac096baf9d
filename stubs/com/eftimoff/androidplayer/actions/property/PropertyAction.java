/* Stand-in for AndroidPlayer's PropertyAction (not served by Maven Central), with the obfuscated
   names the app calls: c(view) starts a Builder; Builder a(float) = start translationY, a(int) =
   duration, a(Interpolator) = interpolator, a() = build. The view animates from the start value
   back to its place. */
package com.eftimoff.androidplayer.actions.property;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class PropertyAction {
    private final View view;
    private final float translationY;
    private final int duration;
    private final Interpolator interpolator;

    private PropertyAction(Builder b) {
        view = b.view;
        translationY = b.translationY;
        duration = b.duration;
        interpolator = b.interpolator;
    }

    public static Builder c(View view) {
        return new Builder(view);
    }

    /** Puts the view at its start value. */
    public void prepare() {
        view.setTranslationY(translationY);
    }

    /** Animates the view from its start value to its place. */
    public void play() {
        view.animate().translationY(0f).setDuration(duration).setInterpolator(interpolator).start();
    }

    public static class Builder {
        private final View view;
        private float translationY;
        private int duration = 300;
        private Interpolator interpolator = new AccelerateDecelerateInterpolator();

        Builder(View view) {
            this.view = view;
        }

        public Builder a(float translationY) {
            this.translationY = translationY;
            return this;
        }

        public Builder a(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder a(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public PropertyAction a() {
            return new PropertyAction(this);
        }
    }
}
