/*
 * Item decoration giving each item spacing based on its adapter position: even positions get the
 * full margin on the left and half on the right, and odd positions get the reverse. Positions 0
 * and 1 also get the top margin. A bottom margin goes to position spanCount-1, and to position
 * spanCount-2 when that position is even.
 */
package com.belnerel.steps.activity.event.discover;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnerel.steps.common.CommonMethod;

/**
 * Spaces items of a two-column grid: adds top spacing to the first row and bottom spacing to the last row.
 */
public class SelectItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int bottomSpacing;
    private int spanCount;

    public SelectItemDecoration(Context context, int spanCount) {
        // Converted from 40 dp and 24 dp once per instance, and reused for every item.
        spacing = (int) CommonMethod.dpToPx(context, 40);
        bottomSpacing = (int)CommonMethod.dpToPx(context,24);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildPosition(view);
        int mode = itemPosition % 2;
        if(mode == 0) {
            outRect.left = spacing;
            outRect.right = spacing / 2;
        } else {
            outRect.right = spacing;
            outRect.left = spacing / 2;
        }
        
        // Only positions 0 and 1 get the top margin.
        if(itemPosition < 2) {
            outRect.top = spacing;
        }

        // For spanCount 6, positions 5 and 4 get bottomSpacing. For spanCount 5, only position 4
        // does, because position 3 is odd.
        if(spanCount == 1 + itemPosition || (spanCount == 2+itemPosition && mode == 0)) {
            outRect.bottom = bottomSpacing;
        }
    }
}
