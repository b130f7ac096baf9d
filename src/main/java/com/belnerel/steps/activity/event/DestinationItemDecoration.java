/*
 * Spaces a two-column grid: even positions sit in the left column with an 18dp outer margin on the
 * left and 10dp toward the middle, and odd positions mirror that. Every row after the first also
 * gets an 18dp top gap.
 */
package com.belnerel.steps.activity.event;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnerel.steps.common.CommonMethod;

public class DestinationItemDecoration extends RecyclerView.ItemDecoration {
    private int                     spacing;
    private int                     outerOffset;
    private int                     innerOffset;
    private int                     bottomOffset;


    public DestinationItemDecoration(Context context) {
        outerOffset = CommonMethod.dpToPx(context, 18);
        innerOffset = CommonMethod.dpToPx(context, 10);
        bottomOffset = CommonMethod.dpToPx(context, 24);
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildPosition(view);
        // Assumes exactly two columns in position order. For example, position 0 gets left 18dp
        // and right 10dp, while position 3 gets left 10dp and right 18dp.
        if (position % 2 == 0) {
            outRect.left = outerOffset;
            outRect.right = innerOffset;
        } else {
            outRect.left = innerOffset;
            outRect.right = outerOffset;
        }

        // Positions 0 and 1 form the first row and get no top gap. From position 2 on, outerOffset
        // is reused as the row gap.
        if (position > 1) {
            outRect.top = outerOffset;
        }
    }
}
