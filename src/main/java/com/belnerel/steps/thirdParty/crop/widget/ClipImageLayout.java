/*
 * Stacks a zoomable image view under the crop-frame overlay, with both filling the layout, and
 * keeps the two in step. setRate and setHorizontalPadding forward the same values to each view.
 * Cropping is delegated to the zoom view's clip.
 */
package com.belnerel.steps.thirdParty.crop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout
{
    private int horizontalPadding = 0;

    public ClipImageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        zoomImageView = new ClipZoomImageView(context);
        borderView = new ClipImageBorderView(context);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(zoomImageView, lp);
        addView(borderView, lp);

        // 计算padding的px
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources().getDisplayMetrics());
        zoomImageView.setHorizontalPadding(horizontalPadding);
    }

    private ClipZoomImageView zoomImageView;
    private ClipImageBorderView borderView;

    public ClipZoomImageView getmZoomImageView()
    {
        return zoomImageView;
    }

    public void setmZoomImageView(ClipZoomImageView zoomImageView)
    {
        // Only swaps the reference: the given view is not added as a child, and the old one stays
        // in the layout.
        this.zoomImageView = zoomImageView;
    }

    public Bitmap getClippedBitmap()
    {
        return zoomImageView.clip();
    }

    public void recycle()
    {
        Log.d("cai", "recycle bitmap");
        zoomImageView.setImageBitmap(null);
    }

    public ClipImageBorderView getmClipImageView()
    {
        return borderView;
    }

    public void setmClipImageView(ClipImageBorderView borderView)
    {
        this.borderView = borderView;
    }

    /**
     * 对外公布设置边距的方法
     */
    public void setHorizontalPadding(int horizontalPadding)
    {
        this.horizontalPadding = horizontalPadding;
        zoomImageView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
    }

    public void setRate(int cropWidth, int cropHeight)
    {
        // Float division, so 400x300 gives 0.75; a cropWidth of 0 yields Infinity or NaN instead
        // of throwing.
        float rate = (float)cropHeight / cropWidth;
        borderView.setBordeRate(rate);
        zoomImageView.setRate(rate);
    }
}
