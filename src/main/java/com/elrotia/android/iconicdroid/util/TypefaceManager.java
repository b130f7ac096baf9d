/*
 * Each IconicTypeface constant names a font file in assets and keeps the Typeface built from it
 * after the first request.
 */
package com.elrotia.android.iconicdroid.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Icon fonts, each loaded once from the app's assets.
 */
public class TypefaceManager {

    public enum IconicTypeface {
        STEP("step.ttf");

        private final String assetPath;
        private Typeface typeface;

        IconicTypeface(String assetPath) {
            this.assetPath = assetPath;
        }

        /**
         * Synchronized so that concurrent first calls build the font only once; later calls return
         * the cached instance through the application's assets.
         */
        public synchronized Typeface getTypeface(Context context) {
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
            }
            return typeface;
        }
    }
}
