/*
 * Pins the header of the group under the list's top by drawing one caller-made view over the rows,
 * and routes taps on it to the check listener or to collapsing and expanding that group.
 * dispatchDraw rebinds and remeasures the view only when the group changes or dirty is set, and
 * records offset and pinnedVisible, which dispatchTouchEvent reads to hit-test the next down
 * against the header as last drawn.
 */
package com.belnerel.steps.thirdParty.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.belnerel.steps.R;

/**
 * ExpandableListView that keeps the header of the group at its top pinned there, pushed up by the
 * next group. The pinned view comes from OnHeaderUpdateListener.createHeaderView and is filled by
 * updatePinnedHeader(view, group). A tap on its R.id.tv_select_all calls the
 * OnCheckViewClickListener; a tap elsewhere on it collapses or expands that group.
 */
public class PinnedSectionExpandableListView extends ExpandableListView {

    public interface OnHeaderUpdateListener {
        View createHeaderView();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    public interface OnCheckViewClickListener {
        void click();
    }

    private OnHeaderUpdateListener headerUpdateListener;
    private OnCheckViewClickListener checkViewClickListener;
    private View header;
    /**
     * pinnedGroup starts at -1 so the first draw always binds; offset is zero or negative, the
     * pixels the header is pushed up by the next group.
     */
    private int pinnedGroup = -1, offset;
    private boolean pinnedVisible, touching, dirty;
    private float downX, downY;
    private final Rect hit = new Rect();
    private final int touchSlop;

    public PinnedSectionExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedSectionExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        // header is non-null only when a listener is set, so dispatchDraw can call the listener
        // once it has checked header.
        header = listener == null ? null : listener.createHeaderView();
        dirty = true;
        invalidate();
    }

    public void setOnCheckViewClickListener(OnCheckViewClickListener listener) {
        checkViewClickListener = listener;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        dirty = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        pinnedVisible = false;
        if (header == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int group = getPackedPositionGroup(getExpandableListPosition(first));
        // No copy is drawn when no group is found, or when the first visible row is the group row
        // itself and its top has not yet passed the top padding.
        if (group < 0 || (getPackedPositionType(getExpandableListPosition(first)) == PACKED_POSITION_TYPE_GROUP
                && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        if (group != pinnedGroup || dirty) {
            pinnedGroup = group;
            dirty = false;
            headerUpdateListener.updatePinnedHeader(header, group);
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            header.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY), heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        offset = 0;
        // Index among the visible children of the next group's row; it pushes the header only when
        // that row is on screen below the first row.
        int next = getFlatListPosition(getPackedPositionForGroup(group + 1)) - first;
        if (next > 0 && next < getChildCount()) {
            // For a 60 px header and the next group row 40 px below the top padding, offset is
            // min(0, 40 - 60) = -20, so the header is drawn 20 px higher; at 80 px it is min(0,
            // 20) = 0.
            offset = Math.min(0, getChildAt(next).getTop() - getPaddingTop() - header.getHeight());
        }
        pinnedVisible = true;
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        canvas.clipRect(0, 0, header.getWidth(), header.getHeight());
        header.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A down counts only inside the part of the header still shown, from the top
                // padding to its pushed-up bottom.
                touching = pinnedVisible && downY >= getPaddingTop() && downY < getPaddingTop() + offset + header.getHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    touching = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touching) {
                    touching = false;
                    // Converts to the header's own coordinates, undoing the padding and push-up
                    // used in drawing.
                    onPinnedTap(ev.getX() - getPaddingLeft(), ev.getY() - getPaddingTop() - offset);
                    // The row hidden under the pinned header must not get the tap.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onPinnedTap(float x, float y) {
        View check = header.findViewById(R.id.tv_select_all);
        if (check != null && check.isShown()) {
            check.getDrawingRect(hit);
            // The check rect is moved from the check view's coordinates into the header's; when
            // the header is the check view itself it needs no move.
            if (check != header) {
                ((ViewGroup) header).offsetDescendantRectToMyCoords(check, hit);
            }
            if (checkViewClickListener != null && hit.contains((int) x, (int) y)) {
                checkViewClickListener.click();
                // dirty makes the next draw rebind the header so it shows the new state.
                dirty = true;
                invalidate();
                return;
            }
        }
        int group = pinnedGroup;
        if (isGroupExpanded(group)) {
            collapseGroup(group);
            // After collapsing, the group is selected so the list brings its row into view.
            setSelectedGroup(group);
        } else {
            expandGroup(group);
        }
    }
}
