/*
 * Listens to a ViewPager and redraws on every scroll. onPageScrolled stores the page and the
 * fraction scrolled, and onDraw places the filled dot at that fractional position among outlined
 * dots. The dot count comes from the pager's adapter on each draw, so nothing is drawn before
 * setViewPager or while the adapter is missing or empty.
 */
package com.belnerel.steps.thirdParty.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, centred, one per page: the current page's dot is filled and slides with the
 * scroll.
 */
public class CirclePageIndicator extends View implements PageIndicator, ViewPager.OnPageChangeListener {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3 dp. Dot spacing is three radii, and the measured height is four radii plus padding.
     */
    private final float radius;
    private ViewPager viewPager;
    /**
     * The filled dot sits at page plus offset slots; offset is the fraction scrolled toward the
     * next page.
     */
    private int page;
    private float offset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(Color.LTGRAY);
        fillPaint.setColor(Color.WHITE);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            // The old pager is unsubscribed first so it no longer drives this view.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        page = viewPager.getCurrentItem();
        invalidate();
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is two dot diameters plus vertical padding, 24 px at density 2 with no padding;
        // the width takes what the parent offers.
        int h = (int) (4 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        float gap = radius * 3;
        // Centres the row. With 4 dots at radius 6 px the gap is 18 and the row spans 54 px, so in
        // a 300 px wide view the first centre is at 123.
        float left = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * gap, cy, radius, strokePaint);
        }
        // At page 1 with offset 0.5, the filled dot sits halfway between the second and third
        // outlines.
        canvas.drawCircle(left + (page + offset) * gap, cy, radius, fillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        page = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // When the last scroll left a fraction, onPageSelected leaves the position to the
        // onPageScrolled calls that follow.
        if (offset == 0) {
            page = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
