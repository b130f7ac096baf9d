/* Stand-in for AndroidPlayer's PropertyAction (not served by Maven Central): newPropertyAction(view)
   starts a Builder for a start translationY, duration and interpolator. The view animates from the
   start value back to its place. */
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

    public static Builder newPropertyAction(View view) {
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

        public Builder fromTranslationY(float translationY) {
            this.translationY = translationY;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder interpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public PropertyAction build() {
            return new PropertyAction(this);
        }
    }
}
