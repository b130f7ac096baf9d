package com.belnerel.steps.thirdParty.crop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picture under ClipImageLayout's frame: pinch to zoom and drag to move it, always keeping the
 * frame covered. The frame is the view's width less the horizontal padding on each side, of
 * height width x rate, centred vertically (as ClipImageBorderView draws it). clip() returns the
 * framed part.
 */
public class ClipZoomImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    private final RectF frame = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private int horizontalPadding;
    private float rate = 1f;
    private float minScale = 1f;
    private float lastX, lastY;
    private boolean fitted;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * detector.getScaleFactor()));
                matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        fitted = false;
        fit();
    }

    /** Height over width of the frame, as given to the border view. */
    public void setRate(float rate) {
        this.rate = rate;
        fitted = false;
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitted = false;
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitted = false;
        fit();
    }

    /** Scales the picture to just cover the frame, centred on it. */
    private void fit() {
        Drawable d = getDrawable();
        if (fitted || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float fw = getWidth() - 2 * horizontalPadding, fh = fw * rate;
        frame.set(horizontalPadding, (getHeight() - fh) / 2, horizontalPadding + fw, (getHeight() + fh) / 2);
        frame.intersect(0, 0, getWidth(), getHeight());
        int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        minScale = Math.max(frame.width() / dw, frame.height() / dh);
        matrix.setScale(minScale, minScale);
        matrix.postTranslate(frame.centerX() - dw * minScale / 2, frame.centerY() - dh * minScale / 2);
        setImageMatrix(matrix);
        fitted = true;
    }

    private float currentScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /** Moves the picture back over any frame edge it uncovered, then shows it. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = rect.left > frame.left ? frame.left - rect.left : rect.right < frame.right ? frame.right - rect.right : 0;
        float dy = rect.top > frame.top ? frame.top - rect.top : rect.bottom < frame.bottom ? frame.bottom - rect.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!fitted) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        // The focus of all fingers, so lifting or adding one does not make the picture jump.
        float x = 0, y = 0;
        int count = event.getPointerCount(), skip = -1;
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            skip = event.getActionIndex();
        }
        for (int i = 0; i < count; i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
            }
        }
        int n = skip < 0 ? count : count - 1;
        x /= n;
        y /= n;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            matrix.postTranslate(x - lastX, y - lastY);
            applyMatrix();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** The part of the picture inside the frame, at screen resolution. */
    public Bitmap clip() {
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(whole));
        return Bitmap.createBitmap(whole, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
    }
}
