/*
 * Draws the crop frame over the image. Everything outside a centred rectangle is shaded in
 * translucent black, and the rectangle itself is outlined in white. The rectangle is the view's
 * width minus the margin on each side, and its height is that width times the rate. The geometry
 * is recomputed on every draw from the current view size.
 */
package com.belnerel.steps.thirdParty.crop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View
{
    /**
     * 水平方向与View的边距
     */
    private int horizontalMargin;
    /**
     * 垂直方向与View的边距
     */
    private float verticalInset;
    /**
     * 绘制的矩形的宽度
     */
    private int clipWidth;
    /**
     * 边框的颜色，默认为白色
     */
    private int borderColor = Color.parseColor("#FFFFFF");
    /**
     * 边框的宽度 单位dp
     */
    private int strokeWidth = 1;
    private Paint paint;

    /**
     * 截取区域高宽比
     */
    private float borderRate = 1.0f;

    public void setBordeRate(float borderRate)
    {
        this.borderRate = borderRate;
    }

    public void setHorizontalPadding(int horizontalPadding)
    {
        this.horizontalMargin = horizontalPadding;
    }

    public ClipImageBorderView(Context context)
    {
        this(context, null);

    }

    public ClipImageBorderView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // The 1 dp default is converted to pixels once, here; onDraw only uses the pixel value.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        clipWidth = getWidth() - 2 * horizontalMargin;
        // For a 1080x1920 view with margin 0 and rate 1, clipWidth is 1080 and the inset is (1920
        // - 1080) / 2 = 420.
        verticalInset = (getHeight() - clipWidth * borderRate) / 2;
        paint.setColor(Color.parseColor("#aa000000"));
        paint.setStyle(Paint.Style.FILL);
        // The left and right bands cover the full height, while the top and bottom bands span only
        // the space between the margins, so no area is shaded twice.
        canvas.drawRect(0, 0, horizontalMargin, getHeight(), paint);
        canvas.drawRect(getWidth() - horizontalMargin, 0, getWidth(), getHeight(), paint);
        canvas.drawRect(horizontalMargin, 0, getWidth() - horizontalMargin, verticalInset, paint);
        canvas.drawRect(horizontalMargin, getHeight() - verticalInset, getWidth() - horizontalMargin, getHeight(), paint);
        paint.setColor(borderColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(horizontalMargin, verticalInset, getWidth() - horizontalMargin, getHeight() - verticalInset, paint);
    }
}
