/*
 * Adds item spacing for a one-column list: each item gets the same 9dp gap on its left, right and
 * top.
 */
package com.belnerel.steps.activity.event;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnerel.steps.common.CommonMethod;

public class DestinationItemDecorationListView extends RecyclerView.ItemDecoration {

    private int                     outerOffset;
    private int                     innerOffset;
    private int                     bottomOffset;


    public DestinationItemDecorationListView(Context context) {
        outerOffset = CommonMethod.dpToPx(context, 9);
        innerOffset = CommonMethod.dpToPx(context, 9);
        bottomOffset = CommonMethod.dpToPx(context, 12);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildPosition(view);

        // Set the same for every position. No bottom is set, so the gap between two items comes
        // only from the next item's top.
        outRect.left = outerOffset;
        outRect.right = innerOffset;
        outRect.top = outerOffset;
    }
}
