package com.belnerel.steps.thirdParty.listview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.belnerel.steps.thirdParty.blur.BlurUtils;

/**
 * ListView with a header that stretches when the list is pulled down at its top and springs back
 * on release; the cover image (setCoverView, usually behind the list) grows with it and follows the
 * header when the list scrolls. A blurred copy of the cover fades in over the header as it scrolls
 * away. The header is made on first use (getHeaderView), so a list that never asks for it has none.
 */
public class PullToZoomListView extends ListView {

    public interface OnHeadViewClickListener {
        void onHeadViewClick();
    }

    private FrameLayout header;
    private ImageView blurView;
    private ImageView coverView;
    private int coverHeight, headerHeight;
    private OnHeadViewClickListener headViewClickListener;
    private float lastY;
    private boolean pulling;
    private ValueAnimator springBack;

    public PullToZoomListView(Context context) {
        super(context);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeaderView() {
        if (header == null) {
            header = new FrameLayout(getContext());
            header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    headerHeight > 0 ? headerHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
            blurView = new ImageView(getContext());
            blurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            blurView.setAlpha(0f);
            header.addView(blurView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            onCreateHeader(header);
            header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headViewClickListener != null) {
                        headViewClickListener.onHeadViewClick();
                    }
                }
            });
            addHeaderView(header, null, false);
        }
        return header;
    }

    /** Hook to fill a newly made header. */
    protected void onCreateHeader(FrameLayout header) {
    }

    public void setOnHeadViewClickListener(OnHeadViewClickListener listener) {
        headViewClickListener = listener;
    }

    /** Sets the header's resting size (the width follows the list). */
    public void setHeaderViewSize(int width, int height) {
        headerHeight = height;
        getHeaderView();
        setHeaderHeight(height);
    }

    /** The image that grows with the pulled header; height is its resting height. */
    public void setCoverView(ImageView cover, int height) {
        coverView = cover;
        coverHeight = height;
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /** Blurs the cover picture for the header's scrolled look. */
    public void setCoverBlurEfect(Bitmap bitmap) {
        getHeaderView();
        blurView.setImageBitmap(bitmap == null ? null : BlurUtils.blurBitmap(bitmap, getResources()));
        updateCover();
    }

    /** Back to the resting size, without the blurred picture (a new cover is coming). */
    public void resetHeader() {
        if (springBack != null) {
            springBack.cancel();
        }
        pulling = false;
        if (header != null) {
            setHeaderHeight(headerHeight);
            blurView.setImageBitmap(null);
        }
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        header.requestLayout();
        if (coverView != null && coverHeight > 0) {
            coverView.getLayoutParams().height = coverHeight + Math.max(0, height - headerHeight);
            coverView.requestLayout();
        }
    }

    /** Moves the cover with the header and fades the blur in as the header leaves. */
    private void updateCover() {
        if (header == null) {
            return;
        }
        int top = getFirstVisiblePosition() == 0 && header.getParent() == this ? Math.min(0, header.getTop()) : -header.getHeight();
        if (coverView != null) {
            coverView.setTranslationY(top);
        }
        if (header.getHeight() > 0) {
            blurView.setAlpha(Math.min(1f, -top / (float) header.getHeight()));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateCover();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        updateCover();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (header == null || headerHeight <= 0) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                int height = header.getLayoutParams().height;
                if (getFirstVisiblePosition() == 0 && header.getTop() >= 0 && (dy > 0 || height > headerHeight)) {
                    int newHeight = Math.max(headerHeight, Math.min(headerHeight * 2, height + (int) (dy / 2)));
                    setHeaderHeight(newHeight);
                    MotionEvent e = MotionEvent.obtain(ev);
                    if (!pulling) {
                        // The list stops tracking this gesture (no click, no scroll).
                        pulling = true;
                        e.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(e);
                    } else if (newHeight == headerHeight) {
                        // Pushed back to rest: the list takes the gesture over again.
                        pulling = false;
                        e.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(e);
                    }
                    e.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    springBack = ValueAnimator.ofInt(header.getLayoutParams().height, headerHeight).setDuration(200);
                    springBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setHeaderHeight((Integer) animation.getAnimatedValue());
                        }
                    });
                    springBack.start();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
