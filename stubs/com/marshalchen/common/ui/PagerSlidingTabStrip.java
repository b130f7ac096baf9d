/* Stand-in for UltimateAndroid's PagerSlidingTabStrip (not served by Maven Central): a row of tabs
   for a ViewPager, titled from the adapter, with a sliding indicator. Only the members this app
   calls. */
package com.marshalchen.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabs;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int indicatorColor = 0xFF666666, dividerColor = 0x1A000000, underlineColor = 0x1A000000;
    private int textColor = 0xFF666666, textSize, indicatorHeight, underlineHeight, dividerWidth;
    private boolean shouldExpand;
    private int position;
    private float offset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to the scroll view. The library reads its pstsIndicatorColor and
     * related XML attributes here, but this stub takes colours and sizes only from its setters.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float d = getResources().getDisplayMetrics().density;
        // The indicator starts 3 dp high here, while the library's default is 8 dp.
        indicatorHeight = (int) (3 * d);
        underlineHeight = (int) (2 * d);
        dividerWidth = (int) Math.max(1, d);
        textSize = (int) (12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float off, int px) {
                position = pos;
                offset = off;
                View tab = tabs.getChildAt(pos);
                if (tab != null) {
                    smoothScrollTo(tab.getLeft() + (int) (off * tab.getWidth()) - getWidth() / 3, 0);
                }
                invalidate();
            }
        });
        tabs.removeAllViews();
        // A pager without an adapter gives an empty strip here, while the library throws
        // IllegalStateException.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabs.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        position = pager.getCurrentItem();
        offset = 0;
        updateTabs();
    }

    /**
     * Tab titles keep their case here, while the library upper-cases them by default.
     */
    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(textColor);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
            lp.width = shouldExpand ? 0 : LayoutParams.WRAP_CONTENT;
            lp.weight = shouldExpand ? 1f : 0f;
            tab.setLayoutParams(lp);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabs.getChildCount();
        if (count == 0) return;
        int h = getHeight();
        paint.setColor(indicatorColor);
        View cur = tabs.getChildAt(Math.min(position, count - 1));
        float left = cur.getLeft(), right = cur.getRight();
        if (offset > 0f && position < count - 1) {
            View next = tabs.getChildAt(position + 1);
            left = left + offset * (next.getLeft() - left);
            right = right + offset * (next.getRight() - right);
        }
        canvas.drawRect(left, h - indicatorHeight, right, h, paint);
        paint.setColor(underlineColor);
        canvas.drawRect(0, h - underlineHeight, tabs.getWidth(), h, paint);
        paint.setColor(dividerColor);
        for (int i = 0; i < count - 1; i++) {
            float x = tabs.getChildAt(i).getRight();
            canvas.drawRect(x, h / 4f, x + dividerWidth, h * 3 / 4f, paint);
        }
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        dividerColor = getResources().getColor(resId);
        invalidate();
    }

    public void setTextColorResource(int resId) {
        textColor = getResources().getColor(resId);
        updateTabs();
    }

    public void setTextSize(int px) {
        textSize = px;
        updateTabs();
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        invalidate();
    }

    public void setShouldExpand(boolean expand) {
        shouldExpand = expand;
        updateTabs();
    }
}
