package com.belnerel.steps.thirdParty.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView that keeps the current section row pinned at its top (see PinnedSectionHelper).
 */
public class PinnedSectionListView extends ListView {

    private final PinnedSectionHelper pinning = new PinnedSectionHelper(this);

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows or hides the shadow under the pinned row. */
    public void setShadowVisible(boolean visible) {
        pinning.shadowVisible = visible;
        invalidate();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        pinning.reset();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        pinning.draw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(pinning.onTouch(ev));
    }
}
