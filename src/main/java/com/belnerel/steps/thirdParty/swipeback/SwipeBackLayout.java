/*
 * attachToActivity moves the decor view's first child into this layout and puts this layout into
 * the decor, so the whole content can be shifted with translationX. onInterceptTouchEvent records
 * where each gesture starts. It takes the gesture from the children once startsDrag sees a
 * horizontal move from the left edge. onTouchEvent then moves the content with the finger, and on
 * release settle animates it to the full width or back to 0. The activity is finished only when
 * the close animation ends, and drawChild darkens the uncovered strip while the content slides.
 */
package com.belnerel.steps.thirdParty.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content; dragging it from the left edge to the right slides it away and
 * finishes the activity (past a third of the width, or on a fast fling), else it springs back.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * When false, no new swipe starts and touches get plain FrameLayout handling.
     */
    private boolean enableGesture = true;
    private Activity activity;
    private View content;
    /**
     * Width of the start zone, 20 dp rounded to pixels: 40 px at density 2.
     */
    private final int edgeSize;
    private final int touchSlop;
    /**
     * Four times the system minimum fling speed, in pixels per second; a rightward release faster
     * than this closes the activity.
     */
    private final int minFlingVelocity;
    private float downX, downY;
    /**
     * fromEdge means the gesture began inside edgeSize; dragging means a swipe has been recognised
     * and the content is moving with the finger.
     */
    private boolean fromEdge, dragging;
    private VelocityTracker velocityTracker;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 4;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Moves the decor view's content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Takes the decor's first child as the content. It must be removed from the decor before
        // being added here, because a view can have only one parent.
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || content == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A start at or left of edgeSize pixels makes the gesture a swipe candidate; every
                // new down resets dragging.
                fromEdge = downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture from the children, which get a
                // cancel, and sends later events to onTouchEvent.
                if (startsDrag(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // An edge touch that no child took still gets its moves here.
            if (enableGesture && content != null && fromEdge) {
                startsDrag(ev);
                // Returning true keeps this gesture's following events coming here, so a later
                // move can still pass startsDrag.
                return true;
            }
            return super.onTouchEvent(ev);
        }
        // velocityTracker is obtained in startsDrag, so it exists whenever dragging is true.
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves the content rightwards only; moving left of the start point pins the
                // content at 0.
                content.setTranslationX(Math.max(0, ev.getX() - downX));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second. The tracker is recycled here, so the next drag
                // obtains a new one.
                velocityTracker.computeCurrentVelocity(1000);
                float vx = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                dragging = false;
                // A cancel always springs back. An up closes past one third of the width, for
                // example 361 px on a 1080 px view, or on a rightward fling faster than
                // minFlingVelocity.
                boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (content.getTranslationX() > getWidth() / 3f || vx > minFlingVelocity);
                settle(close);
                break;
        }
        return true;
    }

    private boolean startsDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // Needs a start at the edge, a move event, more than touchSlop of travel to the right, and
        // more horizontal than vertical travel. A move 30 px right and 10 px down passes when
        // touchSlop is below 30.
        if (fromEdge && ev.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop
                && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            velocityTracker = VelocityTracker.obtain();
        }
        // Also returns true on any later call while dragging stays set.
        return dragging;
    }

    private void settle(final boolean close) {
        // Animates to the full width to close, or back to 0, over 200 ms.
        content.animate().translationX(close ? getWidth() : 0).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clearing the listener stops later animations of the same view from
                        // calling finish.
                        content.animate().setListener(null);
                        if (close && !activity.isFinishing()) {
                            activity.finish();
                            // Finishes with no transition animation, because the content has
                            // already slid away.
                            activity.overridePendingTransition(0, 0);
                        }
                    }
                }).start();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Dims the strip that the sliding content uncovers.
        float x = child.getTranslationX();
        if (child == content && x > 0) {
            // The overlay alpha falls from 0x99 at no offset to 0 at full width; at half width it
            // is 0x4C.
            int alpha = (int) (0x99 * (1 - x / getWidth()));
            canvas.save();
            canvas.clipRect(0, 0, x, getHeight());
            // alpha shifted into the top byte gives black with that alpha.
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return super.drawChild(canvas, child, drawingTime);
    }
}
