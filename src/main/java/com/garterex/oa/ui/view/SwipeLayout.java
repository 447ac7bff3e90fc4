/*
 * Places a full-width content child next to an action child that sits past its right edge.
 * ViewDragHelper slides the content left by at most the action width. The helper's callback moves
 * the action child along with the content, blocks the parent list and pager while a drag runs, and
 * chooses open or closed on release. settle is the only place that changes the open flag, starts
 * the slide and tells the listener. onLayout reads that flag, so the row keeps its position across
 * layout passes.
 */
package com.garterex.oa.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.garterex.oa.im.imwedgit.ViewPagerCompat;

/**
 * Contact row with two children: child 0 is the content, child 1 the action buttons that a swipe
 * to the left (or changeStatus) reveals. While a row is dragged neither the list nor the pager
 * around it takes the touch. The MoveLayoutLister hears when the row opens and when it closes.
 */
public class SwipeLayout extends LinearLayout {

	/** Told when a row opens (true) or closes (false). */
	public interface MoveLayoutLister {
		void moveLayout(SwipeLayout swipeLayout, boolean shouldMove);
	}

	private final ViewDragHelper dragHelper;
	private View contentView;
	private View actionView;
	/**
	 * Width of the action child, set in onMeasure; the content slides between 0 and minus this
	 * value.
	 */
	private int dragDistance;
	/**
	 * Whether the row rests open; when true, onLayout places the content at minus dragDistance.
	 */
	private boolean open = false;
	private ViewPagerCompat viewPager;
	private View listView;
	private MoveLayoutLister moveLayoutLister;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
	}

	/** The pager and list around the row, which must not take the touch while it is dragged. */
	public void setSwipeLayoutLister(ViewPagerCompat viewPager, View listView) {
		this.viewPager = viewPager;
		this.listView = listView;
	}

	public void setMoveLayout(MoveLayoutLister moveLayoutLister) {
		this.moveLayoutLister = moveLayoutLister;
	}

	/** Opens a closed row and closes an open one. */
	public void changeStatus() {
		if (open) {
			recoveryInitStatus();
		} else {
			settle(true);
		}
	}

	/** Closes the row. */
	public void recoveryInitStatus() {
		settle(false);
	}

	private void settle(boolean toOpen) {
		if (contentView == null) {
			return;
		}
		// The listener hears only real changes, so closing a row that is already closed tells it
		// nothing.
		boolean changed = open != toOpen;
		open = toOpen;
		if (toOpen) {
			actionView.setVisibility(View.VISIBLE);
		}
		// smoothSlideViewTo returns true while a slide is still needed, and computeScroll then
		// drives each frame. False means the content is already in place, so a layout pass sets
		// the final position.
		if (dragHelper.smoothSlideViewTo(contentView, toOpen ? -dragDistance : 0, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		} else {
			requestLayout();
		}
		if (changed && moveLayoutLister != null) {
			moveLayoutLister.moveLayout(this, toOpen);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() >= 2) {
			contentView = getChildAt(0);
			actionView = getChildAt(1);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (contentView != null) {
			// the content takes the whole width; the actions sit to its right
			contentView.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (actionView != null) {
			// The action child is measured unspecified in width so it keeps its natural width,
			// even though the content already fills the row.
			measureChild(actionView, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
			dragDistance = actionView.getMeasuredWidth();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (contentView == null) {
			super.onLayout(changed, l, t, r, b);
			return;
		}
		// Both children are placed by hand, with the action child directly to the right of the
		// content.
		int left = open ? -dragDistance : 0;
		int width = contentView.getMeasuredWidth();
		int height = b - t;
		contentView.layout(left, 0, left + width, height);
		actionView.layout(left + width, 0, left + width + dragDistance, height);
	}

	private void blockParents(boolean block) {
		if (viewPager != null) {
			viewPager.setPagingEnabled(!block);
		}
		// When a list is set, its parent is the fallback if the list itself cannot be asked. With
		// no list set, this row's own parent is used.
		ViewParent parent = listView != null ? listView.getParent() : getParent();
		if (listView instanceof ViewParent) {
			((ViewParent) listView).requestDisallowInterceptTouchEvent(block);
		} else if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(block);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The helper takes over the gesture once it detects a horizontal drag on the content.
		return contentView != null && dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (contentView == null) {
			return super.onTouchEvent(event);
		}
		dragHelper.processTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// The parents are released on every lift or cancel, including gestures where nothing
			// was captured.
			blockParents(false);
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == contentView;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return dragDistance;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the content between fully open and closed. A left of -300 with a 200 px action
			// child becomes -200, and a left of 20 becomes 0.
			return Math.min(0, Math.max(-dragDistance, left));
		}

		@Override
		public void onViewCaptured(View capturedChild, int activePointerId) {
			actionView.setVisibility(View.VISIBLE);
			blockParents(true);
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// The action child moves by the same step, so it stays attached to the content's right
			// edge.
			actionView.offsetLeftAndRight(dx);
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			boolean toOpen;
			// A fling faster than 800 px per second decides the state by its direction. A slower
			// release opens only past half the action width: with 200 px, a left of -101 opens and
			// -100 closes.
			if (xvel < -800) {
				toOpen = true;
			} else if (xvel > 800) {
				toOpen = false;
			} else {
				toOpen = contentView.getLeft() < -dragDistance / 2;
			}
			settle(toOpen);
			blockParents(false);
		}
	}
}
