/*
 * Spinner drawn as two 100-degree arcs half a turn apart that advance 8 degrees each frame while
 * started; start() and stop() set the flag and redraw.
 */
package com.belnerel.steps.thirdParty.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinner: two opposite arcs turning round the centre. a() starts it, b() stops it.
 */
public class RotateLoading extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean started;
    private float angle;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /** Starts spinning. */
    public void start() {
        started = true;
        invalidate();
    }

    /** Stops spinning. */
    public void stop() {
        started = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When stopped nothing is drawn and no new frame is asked for, which ends the loop.
        if (!started) {
            return;
        }
        // Insetting by the stroke width keeps the round-capped stroke inside the view.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, angle, 100, false, paint);
        canvas.drawArc(oval, angle + 180, 100, false, paint);
        // Wraps at 360: 356 + 8 gives 4.
        angle = (angle + 8) % 360;
        // Asks for the next frame, keeping the spin going.
        postInvalidateOnAnimation();
    }
}
