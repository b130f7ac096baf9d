/*
 * Extends ExpandableListView so that a touch starting within 200 pixels of the right edge drags a
 * row instead of scrolling. When the drag starts, a bitmap snapshot of the row is added as its own
 * window, and that window follows the finger vertically. On release, the source and target flat
 * positions are passed to onDrop. onTouchEvent drives the sequence DOWN, MOVE, then release
 * through startDrag, moveDragView and stopDrag, which share the dragging, sourcePosition,
 * touchOffset and dragView fields. Nothing happens until setDragNDropEnabled(true) is called.
 */
package com.belnerel.steps.thirdParty.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;

/**
 * An extension to {@link android.widget.ExpandableListView} whose rows can be dragged by touching near
 * their right edge. A floating copy of the row follows the finger and the drop is reported to a
 * {@link DragNDropListener}.
 * 
 */
public class ExpandableDragListView extends ExpandableListView {

	private DragNDropListener dragListener;
	private ImageView dragView;
	private int sourcePosition;
	private boolean dragEnabled = false;
	private boolean dragging;
	/**
	 * Lets the snapshot keep the row's top under the same point relative to the finger. Example:
	 * list top at screen y 100, row top at list y 40, finger at list y 70 gives 30 - 100 = -70, so
	 * window y = 70 + 70 = 140, the row's on-screen top.
	 */
	private int touchOffset;

	public ExpandableDragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void moveDragView(int x, int y) {
		if (dragView != null) {
			WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) dragView.getLayoutParams();
			layoutParams.x = x;
			layoutParams.y = y - touchOffset;

			final WindowManager windowManager = (WindowManager) getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.updateViewLayout(dragView, layoutParams);

			if (dragListener != null) {
				// The ListView argument is always null from this class.
				dragListener.onDrag(x, y, null);
			}
		}
	}

	private void startDrag(int index, int y) {
		// Any snapshot left from an earlier drag is removed first, so at most one overlay window
		// exists.
		stopDrag(index);
		View source = getChildAt(index);
		if (source == null) {
			return;
		}
		if (dragListener != null) {
			dragListener.onDragStart(source);
		}
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP;
		windowParams.x = 0;
		windowParams.y = y - touchOffset;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The overlay is not touchable or focusable, so move and up events keep reaching this
		// list, and no-limits layout lets it sit anywhere on screen.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;

		Context context = getContext();
		ImageView v = new ImageView(context);
		// The drawing cache is enabled only long enough to copy it into a new bitmap.
		source.setDrawingCacheEnabled(true);
		Bitmap bm = Bitmap.createBitmap(source.getDrawingCache());
		source.setDrawingCacheEnabled(false);

		v.setBackgroundResource(android.R.color.holo_blue_dark);
		v.setImageBitmap(bm);

		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(v,
				windowParams);
		dragView = v;
	}

	@Override
	public long getItemIdAtPosition(int position) {
		// Turns the flat list position into a packed position, then asks the adapter for the group
		// id or the child id, depending on the packed type.
		long packedPosition = getExpandableListPosition(position);

		if (ExpandableListView.getPackedPositionType(packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			return getExpandableListAdapter().getGroupId(ExpandableListView.getPackedPositionGroup(packedPosition));
		} else {
			return getExpandableListAdapter().getChildId(ExpandableListView.getPackedPositionGroup(packedPosition),
					ExpandableListView.getPackedPositionChild(packedPosition));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only events whose action index is pointer 0 are handled; the rest go straight to the
		// normal list handling.
		if (!dragEnabled || ev.getActionIndex() != 0) {
			// Don't do anything special
			return super.onTouchEvent(ev);
		}
		final int action = ev.getAction();
		final int currentX = (int) ev.getX(0);
		final int currentY = (int) ev.getY(0);

		if (action == MotionEvent.ACTION_DOWN) {
			// 200 is a fixed pixel width, so the drag zone does not scale with screen density.
			if (currentX > getWidth() - 200) {
				// They want to drag
				dragging = true;
			}
		}

		// Once set on DOWN, dragging stays true until the default case, so MOVE events skip
		// scrolling for the whole gesture.
		if (!dragging) {
			return super.onTouchEvent(ev);
		}

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				sourcePosition = pointToPosition(currentX, currentY);
				// If DOWN lands between rows, no snapshot is made, but the gesture is still
				// consumed until release.
				if (sourcePosition != INVALID_POSITION) {
					final int currentOffset = sourcePosition - getFirstVisiblePosition();
					final int touchMyOffset = currentY - getChildAt(currentOffset).getTop();
					final int touchOnScreenOffset = (int) ev.getRawY() - currentY;
					touchOffset = touchMyOffset - touchOnScreenOffset;
					startDrag(currentOffset, currentY);
					moveDragView(0, currentY);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				moveDragView(0, currentY);
				break;
			// Every action other than DOWN and MOVE, such as UP or CANCEL, ends the drag; onDrop
			// fires only if both the start and end points hit a row.
			default:
				dragging = false;
				int dest = pointToPosition(currentX, currentY);
				// The source row's index among visible children is recomputed here, because
				// stopDrag takes a child index rather than a flat position.
				stopDrag(sourcePosition - getFirstVisiblePosition());
				if (dragListener != null && sourcePosition != INVALID_POSITION && dest != INVALID_POSITION) {
					dragListener.onDrop(sourcePosition, dest);
				}
				break;
		}

		/*
		 * Have super class handle multiple pointers.
		 */
		if (ev.getPointerCount() > 1) {
			// Multi-touch events also reach the default handler after the drag bookkeeping above.
			return super.onTouchEvent(ev);
		}

		/*
		 * Do not let super handle single touch events when dragging.
		 */
		return true;
	}

	public void setDragNDropEnabled(boolean enabled) {
		this.dragEnabled = enabled;
	}

	public void setDragNDropListener(DragNDropListener dragListener) {
		this.dragListener = dragListener;
	}

	private void stopDrag(int index) {
		if (dragView != null) {
			if (dragListener != null) {
				dragListener.onDragEnd(getChildAt(index));
			}
			// The overlay is hidden, removed from the window manager and its bitmap released, and
			// dragView is nulled so that later moves are ignored.
			dragView.setVisibility(GONE);

			((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(dragView);
			dragView.setImageDrawable(null);
			dragView = null;
		}
	}

}
