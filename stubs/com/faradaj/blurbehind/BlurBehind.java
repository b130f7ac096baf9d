/* Stand-in for BlurBehind (not served by Maven Central): execute() takes a blurred snapshot of the
   current screen; the next screen sets it as its background. */
package com.faradaj.blurbehind;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

public class BlurBehind {
    private static final int SCALE = 8, RADIUS = 3;
    private static final BlurBehind INSTANCE = new BlurBehind();
    private Bitmap blurred;
    private int filterColor;
    private boolean hasFilter;

    public static BlurBehind getInstance() {
        return INSTANCE;
    }

    public void execute(Activity activity, final OnBlurCompleteListener listener) {
        View decor = activity.getWindow().getDecorView();
        final int w = decor.getWidth() / SCALE, h = decor.getHeight() / SCALE;
        if (w <= 0 || h <= 0) {
            blurred = null;
            listener.onBlurComplete();
            return;
        }
        final Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / SCALE, 1f / SCALE);
        decor.draw(canvas);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                int[] px = new int[w * h];
                small.getPixels(px, 0, w, 0, 0, w, h);
                for (int pass = 0; pass < 2; pass++) {
                    blur(px, w, h, 1, w);
                    blur(px, h, w, w, 1);
                }
                small.setPixels(px, 0, w, 0, 0, w, h);
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                blurred = small;
                listener.onBlurComplete();
            }
        }.execute();
    }

    /** One box-blur pass along lines of length n; step moves along a line, next to the next line. */
    private static void blur(int[] px, int n, int lines, int step, int next) {
        int[] line = new int[n];
        for (int l = 0; l < lines; l++) {
            int base = l * next;
            for (int i = 0; i < n; i++) line[i] = px[base + i * step];
            for (int i = 0; i < n; i++) {
                int a = 0, r = 0, g = 0, b = 0, c = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(n - 1, i + RADIUS); k++, c++) {
                    int p = line[k];
                    a += p >>> 24; r += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
                }
                px[base + i * step] = (a / c) << 24 | (r / c) << 16 | (g / c) << 8 | (b / c);
            }
        }
    }

    public BlurBehind withFilterColor(int color) {
        filterColor = color;
        hasFilter = true;
        return this;
    }

    /** Sets the last blurred snapshot as the activity's window background. */
    public void setBackground(Activity activity) {
        if (blurred == null) return;
        BitmapDrawable bd = new BitmapDrawable(activity.getResources(), blurred);
        if (hasFilter) bd.setColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);
        activity.getWindow().setBackgroundDrawable(bd);
    }
}
