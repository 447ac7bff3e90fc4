/*
 * Hit-tests a touch against the drag handle of the row beneath it and supplies the float view.
 * startDragPosition only delegates to dragHandleHitPosition, and onDestroyFloatView does nothing.
 * The only state is the list and the handle id.
 */
package com.garterex.oa.ui.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Decides which touches on a DragSortListView start a drag (those on a row's drag handle) and
 * builds the view that follows the finger.
 */
public class DragSortController {

	private final DragSortListView listView;
	/**
	 * 0 means no handle is set, so the whole row counts.
	 */
	private int dragHandleId = 0;

	public DragSortController(DragSortListView listView) {
		this.listView = listView;
	}

	/** Id of the view inside a row that the finger must hold to drag the row. */
	public void setDragHandleId(int dragHandleId) {
		this.dragHandleId = dragHandleId;
	}

	/**
	 * Position of the row whose drag handle is under the touch, or INVALID_POSITION.
	 */
	public int dragHandleHitPosition(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int position = listView.pointToPosition(x, y);
		if (position == AdapterView.INVALID_POSITION) {
			return AdapterView.INVALID_POSITION;
		}
		// The child index is the adapter position minus the first visible one: position 12 with
		// first visible 10 gives child 2.
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
		if (row == null) {
			return AdapterView.INVALID_POSITION;
		}
		View handle = dragHandleId == 0 ? row : row.findViewById(dragHandleId);
		if (handle == null || handle.getVisibility() != View.VISIBLE) {
			return AdapterView.INVALID_POSITION;
		}
		Rect rect = new Rect();
		// getHitRect gives the bounds in the handle's parent's coordinates.
		handle.getHitRect(rect);
		// the handle's rectangle in list coordinates
		View parent = handle == row ? row : (View) handle.getParent();
		// The offsets of the ancestors below the row are added, then the row's own: a handle at
		// (5,2) in a layout at (200,10) in a row at (0,300) ends at (205,312).
		while (parent != null && parent != row) {
			rect.offset(parent.getLeft(), parent.getTop());
			parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
		}
		if (handle != row) {
			rect.offset(row.getLeft(), row.getTop());
		}
		// x and y are in list coordinates, the same space as rect now.
		return rect.contains(x, y) ? position : AdapterView.INVALID_POSITION;
	}

	/** Position of the row the touch starts dragging, or INVALID_POSITION for none. */
	public int startDragPosition(MotionEvent ev) {
		return dragHandleHitPosition(ev);
	}

	/** The view drawn under the finger while the row at this position is dragged. */
	public View onCreateFloatView(int position) {
		// Passing no convertView makes the adapter build a new view instead of reusing the visible
		// row.
		return listView.getAdapter().getView(position, null, listView);
	}

	/** Called when the drag ends and the float view is no longer drawn. */
	public void onDestroyFloatView(View floatView) {
	}
}
