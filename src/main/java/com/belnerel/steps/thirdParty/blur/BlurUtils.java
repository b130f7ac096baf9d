/*
 * Blurs a bitmap in plain Java and can install the result as a view background. blurBitmap shrinks
 * the source by SCALE, runs boxBlur twice per axis on an ARGB pixel array, writes the pixels back
 * and scales up to the original size. blurOnPreDraw posts to the view's thread, waits for the next
 * pre-draw, then does that work and tints the result.
 */
package com.belnerel.steps.thirdParty.blur;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Plain Java blur (no RenderScript): the picture is shrunk, box-blurred twice in each direction
 * and scaled back up.
 */
public class BlurUtils {

    private static final int SCALE = 4;
    private static final int RADIUS = 4;

    public static Bitmap blurBitmap(Bitmap source, Resources resources) {
        // Each side shrinks fourfold and Math.max keeps it at least 1 pixel, so a 3x100 source
        // becomes 1x25.
        int w = Math.max(1, source.getWidth() / SCALE), h = Math.max(1, source.getHeight() / SCALE);
        // copy gives a mutable ARGB_8888 bitmap, so setPixels below is allowed and every pixel
        // unpacks as four 8-bit channels.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(px, w, h, true);
            boxBlur(px, w, h, false);
        }
        small.setPixels(px, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    /**
     * Blurs the bitmap just before the target's next draw and makes it the target's background,
     * darkened by color at 40 % opacity. May be called from any thread.
     */
    public static void blurOnPreDraw(final Bitmap source, final View target, final Resources resources, final int color) {
        target.post(new Runnable() {
            @Override
            public void run() {
                target.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first so the blur runs once, not on every
                        // later frame.
                        target.getViewTreeObserver().removeOnPreDrawListener(this);
                        BitmapDrawable blurred = new BitmapDrawable(resources, blurBitmap(source, resources));
                        // Replaces the colour's alpha with 0x66, and SRC_ATOP limits the tint to
                        // pixels the image already covers.
                        blurred.setColorFilter(new PorterDuffColorFilter((color & 0xFFFFFF) | 0x66000000,
                                PorterDuff.Mode.SRC_ATOP));
                        target.setBackground(blurred);
                        return true;
                    }
                });
                target.invalidate();
            }
        });
    }

    /** One sliding-window box blur along rows (horizontal) or columns, channel by channel. */
    private static void boxBlur(int[] px, int w, int h, boolean horizontal) {
        // div is the window width; with RADIUS 4 each output averages 9 samples.
        int lines = horizontal ? h : w, len = horizontal ? w : h, div = 2 * RADIUS + 1;
        int[] out = new int[len];
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line, step = horizontal ? 1 : w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -RADIUS; i <= RADIUS; i++) {
                // Out-of-range indexes are clamped so edge pixels repeat; for i from -4 to 0 the
                // first pixel enters the starting window five times.
                int c = px[base + step * Math.min(len - 1, Math.max(0, i))];
                a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
            }
            for (int i = 0; i < len; i++) {
                // Results go to a scratch line because the window must keep reading this line's
                // original pixels.
                out[i] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | (b / div);
                // Slides the window by one: the sample leaving on the left is dropped and the one
                // entering on the right is added, both clamped like above.
                int c = px[base + step * Math.max(0, i - RADIUS)];
                a -= c >>> 24; r -= (c >> 16) & 0xFF; g -= (c >> 8) & 0xFF; b -= c & 0xFF;
                c = px[base + step * Math.min(len - 1, i + RADIUS + 1)];
                a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
            }
            for (int i = 0; i < len; i++) {
                px[base + step * i] = out[i];
            }
        }
    }
}
