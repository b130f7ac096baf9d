/*
 * Handles double and single taps for a PhotoViewAttacher. A double tap steps the zoom: below
 * medium it goes to medium, from medium up to below maximum it goes to maximum, and otherwise it
 * returns to minimum. Each step is animated around the tap point. A confirmed single tap inside
 * the displayed image reports its position as fractions of the image size. Any other single tap
 * notifies the view-tap listener and the optional touch listener. With no attacher, both handlers
 * return false.
 */
package com.belnerel.steps.thirdParty.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.belnerel.steps.thirdParty.photoview.gestures.OnImageViewTouchListener;

public class DefaultOnDoubleTapListener   implements GestureDetector.OnDoubleTapListener {

    private PhotoViewAttacher attacher;
    private OnImageViewTouchListener touchListener;

    public DefaultOnDoubleTapListener(PhotoViewAttacher photoViewAttacher) {
        setAttacher(photoViewAttacher);
    }

    public void setTouchListener(OnImageViewTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (null == attacher)
            return false;
        try {
            float scale = attacher.getScale();
            float x = event.getX();
            float y = event.getY();

            // With minimum 1, medium 2 and maximum 3, a scale of 1.5 goes to 2, a scale of 2.5
            // goes to 3, and a scale of 3 goes back to 1.
            if (scale < attacher.getMediumScale()) {
                attacher.setScale(attacher.getMediumScale(), x, y, true);
            } else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale()) {
                attacher.setScale(attacher.getMaximumScale(), x, y, true);
            } else {
                attacher.setScale(attacher.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // ignored
        }

        // The double tap counts as handled even when setScale threw, because that exception is
        // caught above.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (null == attacher)
            return false;//不拦截事件
        ImageView imageView = attacher.getImageView();
        if (null != attacher.getOnPhotoTapListener()) {
            RectF displayRect = attacher.getDisplayRect();
            if (null != displayRect) {
                final float x = event.getX(), y = event.getY();
                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {
                    // For a display rect spanning x 100 to 500, a tap at x 300 gives (300-100)/400
                    // = 0.5.
                    float xResult = (x - displayRect.left)
                            / displayRect.width();
                    float yResult = (y - displayRect.top)
                            / displayRect.height();
                    attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                    // A photo tap returns here, so the view-tap and touch listeners are not called
                    // for it.
                    return true;//拦截事件
                }
            }
        }
        // Reached for taps outside the image, when there is no display rect, or when no photo-tap
        // listener is set; these coordinates are raw view pixels.
        if (null != attacher.getOnViewTapListener()) {//设置单击监听事件not null
            attacher.getOnViewTapListener().onViewTap(imageView, event.getX(), event.getY());
        }
        if(touchListener != null){
            touchListener.onImageViewTouch();
        }
        return false;//不拦截事件
    }

    public void setAttacher(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }
}
