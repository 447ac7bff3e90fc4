/*
 * Draws one extra header view over the top of an expandable list. The header is refilled through
 * the adapter's HeaderAdapter side, on every scroll and layout, for the group that owns the first
 * visible row. The list registers itself as its own scroll listener and passes events on to the
 * caller's listener, so header updates never depend on outside code. The header is not a child of
 * the list, so it is measured, laid out and drawn here. Touches inside its box collapse that
 * group.
 */
package com.garterex.oa.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list that keeps the header of the group at the top pinned while its children scroll
 * by; the next group's row pushes it up. A tap on the pinned header collapses that group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/** header states returned by HeaderAdapter.getHeaderState */
	public static final int PINNED_HEADER_GONE = 0;
	public static final int PINNED_HEADER_VISIBLE = 1;
	public static final int PINNED_HEADER_PUSHED_UP = 2;

	/**
	 * Adapter side of the pinned header.
	 */
	public interface HeaderAdapter {
		/** One of the PINNED_HEADER_* states for the row at the top. */
		int getHeaderState(int groupPosition, int childPosition);

		/** Fills the header for the group. */
		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);
	}

	private View headerView;
	/**
	 * Set only by configureHeaderView; dispatchDraw and onTouchEvent act on the header only while
	 * this is true.
	 */
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;
	private HeaderAdapter headerAdapter;
	/**
	 * The caller's listener is held here, because the list itself must stay the registered scroll
	 * listener.
	 */
	private OnScrollListener userScrollListener;
	private float downX;
	private float downY;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		// super is called because the overridden setter below only stores the caller's listener.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	/** Sets the view drawn as the pinned group header. */
	public void setHeaderView(View view) {
		headerView = view;
		if (headerView != null) {
			// A faded top edge would dim the pinned header, so the fading edge is turned off.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter without the HeaderAdapter side leaves headerAdapter null, which keeps the
		// header hidden.
		headerAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		userScrollListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is measured with the list's own specs, because it never goes through the
			// normal child layout.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			// A layout pass can move rows without any scroll event, so the header state is
			// refreshed here as well.
			configureHeaderView(getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition())),
					getPackedPositionChild(getExpandableListPosition(getFirstVisiblePosition())));
		}
	}

	/**
	 * Positions and fills the header for the row at the top.
	 */
	private void configureHeaderView(int groupPosition, int childPosition) {
		if (headerView == null || headerAdapter == null || getExpandableListAdapter() == null
				|| getExpandableListAdapter().getGroupCount() == 0 || groupPosition < 0) {
			headerVisible = false;
			return;
		}
		int state = headerAdapter.getHeaderState(groupPosition, childPosition);
		switch (state) {
			case PINNED_HEADER_GONE:
				headerVisible = false;
				break;
			case PINNED_HEADER_VISIBLE:
				headerAdapter.configureHeader(headerView, groupPosition, childPosition, 255);
				// The header is laid out again only when it was moved, which avoids layout calls
				// on every scroll step.
				if (headerView.getTop() != 0) {
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
				headerVisible = true;
				break;
			case PINNED_HEADER_PUSHED_UP:
				View firstView = getChildAt(0);
				// With no rows on screen, the header stays fully in view.
				int bottom = firstView == null ? headerHeight : firstView.getBottom();
				// The header slides up by the amount the first row's bottom falls short of the
				// header height. A bottom of 30 with a 50 px header places it at -20.
				int y = bottom < headerHeight ? bottom - headerHeight : 0;
				headerAdapter.configureHeader(headerView, groupPosition, childPosition, 255);
				if (headerView.getTop() != y) {
					headerView.layout(0, y, headerWidth, headerHeight + y);
				}
				headerVisible = true;
				break;
			default:
				headerVisible = false;
				break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// drawChild paints the header after the rows, so it covers them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerVisible && headerView != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = ev.getX();
					downY = ev.getY();
					// A press inside the header box is consumed, so the matching release comes to
					// this handler and the row underneath never sees the press.
					if (downX <= headerWidth && downY <= headerHeight) {
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
					float x = ev.getX();
					float y = ev.getY();
					float offsetX = Math.abs(x - downX);
					float offsetY = Math.abs(y - downY);
					// The group collapses only when the release lands inside the header and within
					// one header size of the press.
					if (x <= headerWidth && y <= headerHeight && offsetX <= headerWidth && offsetY <= headerHeight) {
						collapsePinnedGroup();
						return true;
					}
					break;
				default:
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void collapsePinnedGroup() {
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = getPackedPositionGroup(packed);
		if (groupPosition < 0) {
			return;
		}
		if (headerAdapter != null) {
			// The adapter is given status 0 for the group before the group is collapsed.
			headerAdapter.setGroupClickStatus(groupPosition, 0);
		}
		collapseGroup(groupPosition);
		// Selecting the group scrolls the list so that the collapsed group's row sits at the top.
		setSelectedGroup(groupPosition);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Each scroll recomputes the header from the first visible flat position before the
		// caller's listener hears of it.
		long packed = getExpandableListPosition(firstVisibleItem);
		configureHeaderView(getPackedPositionGroup(packed), getPackedPositionChild(packed));
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
