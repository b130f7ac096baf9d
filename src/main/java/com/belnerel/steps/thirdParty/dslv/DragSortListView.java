package com.belnerel.steps.thirdParty.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belnerel.steps.R;

/**
 * ListView whose rows are reordered by dragging their handle (the row's R.id.move_icon or
 * R.id.iv_drag view). A translucent copy of the row follows the finger, a line marks the drop
 * place, the list scrolls near its edges, and on release the DropListener gets the adapter
 * positions (headers not counted) from and to. Rows without a handle do not drag.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private static final int[] HANDLE_IDS = {R.id.move_icon, R.id.iv_drag};
    private DropListener dropListener;
    private float floatAlpha = 1f;
    private boolean dragEnabled = true;
    private Bitmap floatBitmap;
    private int fromPosition, toPosition, floatTop, touchOffset;
    private final Paint paint = new Paint();
    private final Rect hit = new Rect();

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setFloatAlpha(float alpha) {
        floatAlpha = alpha;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** Starts a drag if (x, y) is on a visible drag handle of a data row. */
    private boolean startDrag(int x, int y) {
        if (!dragEnabled || dropListener == null || getAdapter() == null) {
            return false;
        }
        int position = pointToPosition(x, y);
        int index = position - getHeaderViewsCount();
        if (position == INVALID_POSITION || index < 0 || index >= getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = null;
        for (int id : HANDLE_IDS) {
            View v = row.findViewById(id);
            if (v != null && v.isShown()) {
                handle = v;
            }
        }
        if (handle == null) {
            return false;
        }
        handle.getDrawingRect(hit);
        offsetDescendantRectToMyCoords(handle, hit);
        if (!hit.contains(x, y)) {
            return false;
        }
        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatBitmap));
        fromPosition = toPosition = index;
        floatTop = row.getTop();
        touchOffset = y - row.getTop();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (floatBitmap == null) {
            return super.onTouchEvent(ev);
        }
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                floatTop = y - touchOffset;
                toPosition = targetAt(floatTop + floatBitmap.getHeight() / 2);
                // Scrolls when the finger is in the top or bottom sixth.
                int edge = getHeight() / 6;
                if (y < edge) {
                    smoothScrollBy(-(edge - y) / 2, 0);
                } else if (y > getHeight() - edge) {
                    smoothScrollBy((y - getHeight() + edge) / 2, 0);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                floatBitmap = null;
                invalidate();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    dropListener.drop(fromPosition, toPosition);
                }
                break;
        }
        return true;
    }

    /** The adapter position of the data row at height y, kept within the data rows. */
    private int targetAt(int y) {
        int position = pointToPosition(getWidth() / 2, y);
        if (position == INVALID_POSITION) {
            position = getChildCount() > 0 && y < getChildAt(0).getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        int last = getCount() - getHeaderViewsCount() - getFooterViewsCount() - 1;
        return Math.max(0, Math.min(last, position - getHeaderViewsCount()));
    }

    /** The dragged row is drawn last, above everything the list draws (pinned rows too). */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (floatBitmap == null) {
            return;
        }
        View target = getChildAt(toPosition + getHeaderViewsCount() - getFirstVisiblePosition());
        if (target != null) {
            int lineY = toPosition > fromPosition ? target.getBottom() : target.getTop();
            paint.setAlpha(255);
            paint.setColor(Color.GRAY);
            canvas.drawRect(0, lineY - 2, getWidth(), lineY + 2, paint);
        }
        paint.setAlpha((int) (255 * floatAlpha));
        canvas.drawBitmap(floatBitmap, 0, floatTop, paint);
    }
}
