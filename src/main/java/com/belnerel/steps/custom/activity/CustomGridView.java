package com.belnerel.steps.custom.activity;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

public class CustomGridView extends GridView {

    public CustomGridView(Context context) {
        super(context);
    }

    /**
     * Measures with a very large AT_MOST height so that all rows are laid out
     * instead of the grid scrolling by itself.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Integer.MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec; MAX_VALUE itself would
        // spill into the mode bits.
        super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        View.MeasureSpec.AT_MOST));
    }
}
