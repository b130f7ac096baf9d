package com.belnerel.steps.thirdParty.photoview.gestures;

/**
 * Told about a single tap on a PhotoView (one that is not part of a double tap).
 */
public interface OnImageViewTouchListener {
    void onImageViewTouch();
}
