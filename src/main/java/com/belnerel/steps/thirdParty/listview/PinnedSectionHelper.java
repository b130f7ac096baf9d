package com.belnerel.steps.thirdParty.listview;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pinning shared by the PinnedSection* list views: draws a copy of the section row above the first
 * visible row at the list's top, pushed up by the next section row, and turns a tap on it into an
 * item click of that section row. Needs a PinnedSectionListAdapter (header rows never pin).
 */
class PinnedSectionHelper {

    private final ListView list;
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x50000000, 0});
    private final int shadowHeight, touchSlop;
    private View pinned;
    private int pinnedPosition = -1, pinnedType = -1, offset;
    private boolean pinnedVisible, touching;
    private float downX, downY;
    boolean shadowVisible = true;

    PinnedSectionHelper(ListView list) {
        this.list = list;
        shadowHeight = (int) (4 * list.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
    }

    /** Makes the next draw bind the pinned row again (data or layout changed). */
    void reset() {
        pinnedPosition = -1;
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        ListAdapter a = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        if (!(a instanceof PinnedSectionListAdapter) || position >= adapter.getCount()) {
            return false;
        }
        int type = adapter.getItemViewType(position);
        return type >= 0 && ((PinnedSectionListAdapter) a).isItemViewTypePinned(type);
    }

    void draw(Canvas canvas) {
        pinnedVisible = false;
        ListAdapter adapter = list.getAdapter();
        if (adapter == null || list.getChildCount() == 0) {
            return;
        }
        int first = list.getFirstVisiblePosition(), section = -1;
        for (int i = first; i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        if (section < 0 || (section == first && list.getChildAt(0).getTop() >= list.getPaddingTop())) {
            return;
        }
        if (section != pinnedPosition || pinned == null) {
            int type = adapter.getItemViewType(section);
            pinned = adapter.getView(section, type == pinnedType ? pinned : null, list);
            pinnedType = type;
            pinnedPosition = section;
            ViewGroup.LayoutParams lp = pinned.getLayoutParams();
            int heightSpec = lp != null && lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            pinned.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth() - list.getPaddingLeft() - list.getPaddingRight(),
                    View.MeasureSpec.EXACTLY), heightSpec);
            pinned.layout(0, 0, pinned.getMeasuredWidth(), pinned.getMeasuredHeight());
        }
        int height = pinned.getHeight();
        offset = 0;
        for (int i = first + 1; i <= list.getLastVisiblePosition(); i++) {
            if (isPinned(adapter, i)) {
                int top = list.getChildAt(i - first).getTop() - list.getPaddingTop();
                offset = Math.min(0, top - height);
                break;
            }
        }
        pinnedVisible = true;
        canvas.save();
        canvas.translate(list.getPaddingLeft(), list.getPaddingTop() + offset);
        canvas.clipRect(0, 0, pinned.getWidth(), height + shadowHeight);
        pinned.draw(canvas);
        if (shadowVisible) {
            shadow.setBounds(0, height, pinned.getWidth(), height + shadowHeight);
            shadow.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Returns the event for the list: a tap on the pinned row clicks that section row, and the
     * list then gets a cancel instead of the up, so the row hidden under it is not clicked.
     */
    MotionEvent onTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touching = pinnedVisible && downY >= list.getPaddingTop()
                        && downY < list.getPaddingTop() + offset + pinned.getHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    touching = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touching) {
                    touching = false;
                    list.performItemClick(pinned, pinnedPosition, list.getAdapter().getItemId(pinnedPosition));
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    return cancel;
                }
                break;
        }
        return ev;
    }
}
