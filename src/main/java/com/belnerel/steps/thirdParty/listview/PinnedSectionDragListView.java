/*
 * Adds section pinning to a drag-sort list by handing three hooks to a PinnedSectionHelper: each
 * layout resets it so the pinned row is bound again, each draw paints the pinned copy over the
 * rows, and each touch passes through it first.
 */
package com.belnerel.steps.thirdParty.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belnerel.steps.thirdParty.dslv.DragSortListView;

/**
 * DragSortListView that also keeps the current section row pinned at its top.
 */
public class PinnedSectionDragListView extends DragSortListView {

    private final PinnedSectionHelper pinning = new PinnedSectionHelper(this);

    public PinnedSectionDragListView(Context context) {
        super(context);
    }

    public PinnedSectionDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        pinning.reset();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the pinned copy above the rows.
        super.dispatchDraw(canvas);
        pinning.draw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(pinning.onTouch(ev));
    }
}
