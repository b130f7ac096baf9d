/*
 * ImageView that reports a square measured size by passing the width measure spec for both
 * dimensions.
 */
package com.belnerel.steps.activity.experimental;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView{
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, and the call below then overwrites its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // square, with the width as the basis
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }
}
