/*
 * Callbacks a draggable list sends as a drag starts, moves and ends, and when a row is dropped.
 */
package com.belnerel.steps.thirdParty.listview;

import android.view.View;
import android.widget.ListView;

public interface DragNDropListener {

	public abstract void onDrag(int x, int y, ListView listView);

	public abstract void onDragEnd(View itemView);

	public abstract void onDragStart(View itemView);

	public abstract void onDrop(int from, int to);
}
