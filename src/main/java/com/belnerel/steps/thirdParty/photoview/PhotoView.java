/*
 * ImageView that hands zoom and pan to a PhotoViewAttacher made for it, and calls the attacher's
 * update() after each way of setting a picture so it works on the new one; the touch listener is
 * passed straight to the attacher.
 */
package com.belnerel.steps.thirdParty.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belnerel.steps.thirdParty.photoview.gestures.OnImageViewTouchListener;

/**
 * ImageView that zooms (pinch, double tap) and pans its picture through a PhotoViewAttacher.
 */
public class PhotoView extends ImageView implements IPhotoView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made after super returns, so picture setters run by the constructor skip it.
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnImageViewTouchListener(OnImageViewTouchListener listener) {
        attacher.setOnImageViewTouchListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null while the ImageView constructor sets the XML src.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Same guard as in setImageDrawable.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (attacher != null) {
            attacher.update();
        }
    }
}
