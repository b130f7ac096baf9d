/*
 * Keeps the ImageView's image matrix as the product of two matrices. The base matrix fits and
 * centres the drawable in the padded view. The supplementary matrix holds the user's zoom and pan.
 * Pinch events from the ScaleGestureDetector, one-finger drags in onTouch, setScale and update all
 * change the supplementary matrix and then call apply. apply shifts the picture so it stays
 * centred or covers the view, then pushes base times supplementary to the view. getDisplayRect
 * maps the drawable's bounds through the same product and reuses one RectF, so each call
 * overwrites the rect that the previous call returned.
 */
package com.belnerel.steps.thirdParty.photoview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.belnerel.steps.thirdParty.photoview.gestures.OnImageViewTouchListener;

/**
 * Gives an ImageView pinch zoom, double-tap zoom steps (min, medium, max) and panning. The picture
 * starts fitted and centred; a drag that hits an edge hands the gesture back to the parent (e.g. a
 * ViewPager).
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnPhotoTapListener {
        /** x and y are fractions of the displayed picture. */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    /**
     * Fit-and-centre transform from drawable pixels to view space, set only by update.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after baseMatrix; getScale reads its scale, so zoom 1 means the
     * fitted size.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix shared by getDisplayRect and apply; each rebuilds it as baseMatrix followed
     * by suppMatrix before using it.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    /**
     * Scratch buffer for getScale, so reading the zoom needs no new array.
     */
    private final float[] values = new float[9];
    /**
     * Zoom limits relative to the fitted size; the pinch path clamps to minScale and maxScale,
     * while setScale uses its value as given.
     */
    private final float minScale = 1f, midScale = 1.75f, maxScale = 3f;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final DefaultOnDoubleTapListener tapListener;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    /**
     * Last pointer position seen, in view coordinates; each one-finger move pans by the distance
     * since it.
     */
    private float lastX, lastY;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        tapListener = new DefaultOnDoubleTapListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(tapListener);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        // Clamps the wanted zoom, then scales by target over current so the net
                        // zoom lands on target. At zoom 2.8 with factor 1.2 the wanted 3.36 is cut
                        // to 3, and the matrix is scaled by about 1.07 around the focus point.
                        float target = Math.max(minScale, Math.min(maxScale, getScale() * factor));
                        suppMatrix.postScale(target / getScale(), target / getScale(), detector.getFocusX(), detector.getFocusY());
                        apply();
                        return true;
                    }
                });
    }

    public void setOnImageViewTouchListener(OnImageViewTouchListener listener) {
        tapListener.setTouchListener(listener);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /** Current zoom. */
    public float getScale() {
        // Length of the matrix's first column, which equals the zoom when there is no rotation or
        // skew; a plain 2x scale gives 2.
        suppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /** Medium zoom. */
    public float getMediumScale() {
        return midScale;
    }

    /** Maximum zoom. */
    public float getMaximumScale() {
        return maxScale;
    }

    /** Minimum zoom. */
    public float getMinimumScale() {
        return minScale;
    }

    /** Zooms to scale about (x, y) in view coordinates, animated or at once. */
    public void setScale(final float scale, final float x, final float y, boolean animate) {
        if (!animate) {
            // Scaling by the ratio of wanted to current zoom around (x, y) keeps that point fixed
            // on screen.
            suppMatrix.postScale(scale / getScale(), scale / getScale(), x, y);
            apply();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame gives an absolute zoom, so the update scales by its ratio to the
                // current zoom instead of stacking factors.
                float s = (Float) animation.getAnimatedValue();
                suppMatrix.postScale(s / getScale(), s / getScale(), x, y);
                apply();
            }
        });
        animator.start();
    }

    /** The ImageView. */
    public ImageView getImageView() {
        return imageView;
    }

    /** Where the picture is drawn, in view coordinates; null without a drawable. */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Starts from the drawable's intrinsic bounds and maps them through the base matrix, then
        // the supplementary matrix, which is the same product apply hands to the view.
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(displayRect);
        // The returned rect is the shared displayRect field, so any later call changes it in
        // place.
        return displayRect;
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return photoTapListener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return viewTapListener;
    }

    /** Fits and centres a new picture, at zoom 1. */
    public void update() {
        Drawable d = imageView.getDrawable();
        // Size of the padded content area. The fit below is skipped if this size or the drawable's
        // intrinsic size is zero or less, which leaves both matrices as identity.
        int w = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int h = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Clearing suppMatrix drops any zoom or pan, so a new picture starts at zoom 1.
        suppMatrix.reset();
        baseMatrix.reset();
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change refits; a layout that moves the view without resizing it keeps the
        // current zoom and pan.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        ViewParent parent = v.getParent();
        // Both detectors see every event before the pan handling, so a pinch is tracked and
        // isInProgress is current when ACTION_MOVE is checked below.
        gestureDetector.onTouchEvent(ev);
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    // Stops the parent from intercepting this gesture from its start; a move can
                    // hand the gesture back at an edge below.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and no pinch in progress, so a pinch does not also
                // translate the picture.
                if (!scaleDetector.isInProgress() && ev.getPointerCount() == 1) {
                    float dx = ev.getX() - lastX, dy = ev.getY() - lastY;
                    // rect is the shared displayRect, which apply refills after the translate. The
                    // edge test therefore sees the bounds after this move but before apply's
                    // clamping shift.
                    RectF rect = getDisplayRect();
                    suppMatrix.postTranslate(dx, dy);
                    apply();
                    // At the left or right edge the parent may take over the swipe.
                    boolean atEdge = rect == null || (dx > 0 && rect.left >= 0)
                            || (dx < 0 && rect.right <= v.getWidth());
                    // The hand-back needs a mostly horizontal move as well as an edge, so vertical
                    // drags stay with the picture.
                    if (atEdge && Math.abs(dx) > Math.abs(dy) && parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Continues the drag from the remaining finger without a jump.
                int keep = ev.getActionIndex() == 0 ? 1 : 0;
                // If the finger at index 0 lifts, the one at index 1 is kept, otherwise index 0;
                // lifting index 1 of two fingers keeps index 0.
                lastX = ev.getX(keep);
                lastY = ev.getY(keep);
                break;
        }
        // Every event is consumed, so the view's own onTouchEvent is not called and the detectors
        // get the whole gesture.
        return true;
    }

    /** Keeps the picture covering the view (or centred when smaller), then draws it. */
    private void apply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int w = imageView.getWidth(), h = imageView.getHeight();
            // Shifts the supplementary matrix by the correction fix returns for each axis,
            // measured against the full view size.
            suppMatrix.postTranslate(fix(rect.left, rect.right, w), fix(rect.top, rect.bottom, h));
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * Returns how far to move a span from start to end so it suits a view of the given size. A
     * span no larger than size is centred: 100 to 300 in 500 gives 50, moving it to 150 to 350. A
     * larger span with a gap before it moves back by start: 20 to 820 gives minus 20. A gap at the
     * end is closed: minus 400 to 400 gives 100. Otherwise the result is 0.
     */
    private static float fix(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
