/*
 * Lets the user drag a list row to a new place. A press that the controller accepts hides the real
 * row and draws a float view copy that follows the finger. The release reports the old and new
 * adapter positions. The intercept step starts the drag, the touch handler moves or ends it, and
 * the draw step paints the copy over the rows. floatView also serves as the drag flag, and all
 * drag fields are reset together when the drag stops.
 */
package com.garterex.oa.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * List whose rows can be dragged to a new place. A touch that the DragSortController accepts lifts
 * the row: its float view follows the finger, and on release the DropListener gets the old and
 * the new position.
 */
public class DragSortListView extends ListView {

	/** Told where a dragged row was dropped. */
	public interface DropListener {
		void drop(int from, int to);
	}

	private DragSortController controller;
	private DropListener dropListener;
	private View floatView;
	/**
	 * Adapter position of the lifted row; INVALID_POSITION whenever no drag is running.
	 */
	private int dragFrom = INVALID_POSITION;
	private int floatY;
	/**
	 * Distance from the row's top to the finger at the press, kept so the copy does not jump. A
	 * press 30 px into a row whose top is 200 gives 30, and a later move to y 500 draws the copy
	 * at 470.
	 */
	private int grabOffset;

	public DragSortListView(Context context) {
		super(context);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The controller deciding which touches start a drag and building the float view. */
	public void setFloatViewManager(DragSortController controller) {
		this.controller = controller;
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	public boolean isDragging() {
		return floatView != null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (controller != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			int position = controller.startDragPosition(ev);
			// Returning true takes the gesture away from the rows, so the later moves reach
			// onTouchEvent.
			if (position != INVALID_POSITION && startDrag(position, (int) ev.getY())) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean startDrag(int position, int y) {
		// An adapter position becomes a child index by subtracting the first visible position. A
		// row scrolled out of view gives null, so no drag starts.
		View row = getChildAt(position - getFirstVisiblePosition());
		View view = controller.onCreateFloatView(position);
		if (row == null || view == null) {
			return false;
		}
		// The copy is measured to the row's height and the list's inner width, so it exactly
		// covers the hidden row.
		view.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		floatView = view;
		dragFrom = position;
		grabOffset = y - row.getTop();
		floatY = row.getTop();
		row.setVisibility(INVISIBLE);
		invalidate();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (floatView == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				floatY = (int) ev.getY() - grabOffset;
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int to = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (to == INVALID_POSITION) {
					// A release above the list drops at the first visible row. A release below the
					// list, or in a gap, drops at the last visible row.
					to = ev.getY() < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
				}
				// Cancel passes the start position, so from equals to and no drop is reported.
				stopDrag(ev.getAction() == MotionEvent.ACTION_UP ? to : dragFrom);
				return true;
			default:
				return true;
		}
	}

	private void stopDrag(int to) {
		View view = floatView;
		int from = dragFrom;
		floatView = null;
		dragFrom = INVALID_POSITION;
		// Every child is made visible again, because after scrolling the hidden row may sit at a
		// different child index.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(VISIBLE);
		}
		if (controller != null) {
			controller.onDestroyFloatView(view);
		}
		if (dropListener != null && to != INVALID_POSITION && from != to) {
			dropListener.drop(from, to);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatView != null) {
			canvas.save();
			// The rows are drawn first so the copy lands on top. It is shifted by the left
			// padding, which was left out of its width.
			canvas.translate(getPaddingLeft(), floatY);
			floatView.draw(canvas);
			canvas.restore();
		}
	}
}
