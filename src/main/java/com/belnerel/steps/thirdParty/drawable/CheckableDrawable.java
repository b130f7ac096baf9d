/*
 * Draws a square check box whose state lives in the checked flag. The flag is set directly by
 * setCheckedImmediate or follows the host's drawable state through onStateChange. draw then takes
 * the colour for the current state from the ColorStateList and draws an outlined box, or a filled
 * one plus a tick. Alpha and the colour filter go straight to the shared Paint.
 */
package com.belnerel.steps.thirdParty.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Check box image drawn in code: an outlined rounded square when unchecked, a filled one with a
 * white tick when checked, in the colour for the current state. The raw image ids and the tick
 * offset of the constructor are not used. Follows the host's checked state and setCheckedImmediate.
 */
public class CheckableDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private final RectF box = new RectF();
    private final int size;
    private ColorStateList colors = ColorStateList.valueOf(Color.DKGRAY);
    private boolean checked;

    public CheckableDrawable(Context context, int checkedRes, int uncheckedRes, int filledRes, PointF checkOffset) {
        // Intrinsic size is 24 dp in pixels, for example 72 at density 3.0.
        size = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public void setColor(ColorStateList colors) {
        this.colors = colors;
        invalidateSelf();
    }

    public void setCheckedImmediate(boolean checked) {
        this.checked = checked;
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean now = false;
        for (int s : state) {
            // The box counts as checked if any entry of the state set is state_checked; an empty
            // set unchecks it.
            now |= s == android.R.attr.state_checked;
        }
        boolean changed = now != checked;
        checked = now;
        invalidateSelf();
        // Reports a change when the flag flipped, or whenever the colours depend on state, since
        // then any state change can alter the drawn colour.
        return changed || colors.isStateful();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float s = Math.min(b.width(), b.height());
        // All geometry scales with the shorter bound side s: stroke is s/12 and the box is inset
        // by two strokes, so s=72 gives stroke 6 and a box from 12 to 60.
        float stroke = s / 12;
        box.set(b.left + stroke * 2, b.top + stroke * 2, b.left + s - stroke * 2, b.top + s - stroke * 2);
        paint.setColor(colors.getColorForState(getState(), colors.getDefaultColor()));
        paint.setStrokeWidth(stroke);
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRoundRect(box, stroke, stroke, paint);
        if (checked) {
            float dx = b.left, dy = b.top;
            tick.reset();
            tick.moveTo(dx + s * .3f, dy + s * .45f);
            tick.lineTo(dx + s * .45f, dy + s * .6f);
            tick.lineTo(dx + s * .75f, dy + s * .3f);
            // The tick reuses the Paint, so its stroke width matches the box outline.
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(tick, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
