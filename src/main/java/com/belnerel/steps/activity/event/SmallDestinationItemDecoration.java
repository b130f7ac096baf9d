/*
 * Spaces a two-column grid with tighter gaps: even positions get 9dp on the outer left and 5dp
 * toward the middle, odd positions mirror that, and rows after the first get a 9dp top gap.
 */
package com.belnerel.steps.activity.event;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnerel.steps.common.CommonMethod;

public class SmallDestinationItemDecoration extends RecyclerView.ItemDecoration {

    private int                     outerOffset;
    private int                     innerOffset;
    private int                     bottomOffset;


    public SmallDestinationItemDecoration(Context context) {
        outerOffset = CommonMethod.dpToPx(context, 9);
        innerOffset = CommonMethod.dpToPx(context, 5);
        bottomOffset = CommonMethod.dpToPx(context, 12);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildPosition(view);
        // Even positions are the left column. For example, position 2 gets left 9dp and right 5dp,
        // so two neighbours meet with a 10dp gap between them.
        if (position % 2 == 0) {
            outRect.left = outerOffset;
            outRect.right = innerOffset;
        } else {
            outRect.left = innerOffset;
            outRect.right = outerOffset;
        }

        // Positions 0 and 1 are the first row and get no top gap; outerOffset doubles as the row
        // gap.
        if (position > 1) {
            outRect.top = outerOffset;
        }
    }
}
