/*
 * Slides its first child left with ViewDragHelper to reveal the second child, and settles open or
 * closed on release. onFinishInflate takes child 0 as the content and child 1 as the initially
 * hidden action view. onMeasure sets the drag distance to the action view's width, and the
 * callback moves both views together. On release, velocity or distance decides the end position,
 * and a release without movement becomes a click. computeScroll drives the settle animation. The
 * layout intercepts every touch and feeds it to the helper.
 */
package com.garterex.oa.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class RecentSwipeLayout extends LinearLayout {
    /**
     * ViewDragHelper
     */
    private ViewDragHelper viewDragHelper;
    /**
     * contentView and actionView
     */
    private View contentView, actionView;
    /**
     * dragDistance
     */
    private int dragDistance, draggedX;
    /**
     * auto open speed
     */
    private final double AUTO_OPEN_SPEED_LIMIT = 800.0;
    /**
     * is opened
     */
    private boolean settleToOpen = false;
    /**
     * Set by any drag movement and cleared on release, so onViewReleased can tell a tap from a
     * drag.
     */
    private boolean isViewChange = false;

    public RecentSwipeLayout(Context context) {
        this(context, null);
    }

    public RecentSwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RecentSwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewDragHelper = ViewDragHelper.create(this, new DragHelperCallback());
    }

    /**
     * Handle events
     */
    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Either child can be grabbed; dragging the action view moves the content view too.
            return child == contentView || child == actionView;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // When closed, any movement keeps the parent from intercepting, and so does a
            // rightward move when open; a leftward move while open hands interception back to the
            // parent.
            if ((settleToOpen && dx > 0) || !settleToOpen) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (settleToOpen && dx < 0) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            // Records the left edge of the view that moved; onViewReleased compares it with half
            // the drag distance.
            draggedX = left;
            if (changedView == contentView) {
                // Shifting the other view by the same dx keeps the action view against the content
                // view's right edge.
                actionView.offsetLeftAndRight(dx);
            } else {
                contentView.offsetLeftAndRight(dx);
            }
            if (actionView.getVisibility() != View.VISIBLE)
                actionView.setVisibility(View.VISIBLE);

            invalidate();
            isViewChange = true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {

            if (child == contentView) {
                // The content view's left edge stays in [-paddingLeft - dragDistance, 0]; with no
                // padding and a 200 px action view, a drag to -350 clamps to -200 and a drag to 40
                // clamps to 0.
                final int newLeft = Math.max(-getPaddingLeft() - dragDistance, left);
                return Math.min(newLeft, 0);
            } else {
                // The action view's left edge stays between fully revealed and just past the right
                // padding.
                final int minLeft = getPaddingLeft() + contentView.getMeasuredWidth()
                        - dragDistance;
                final int maxLeft = getPaddingLeft() + contentView.getMeasuredWidth()
                        + getPaddingRight();
                return Math.min(Math.max(left, minLeft), maxLeft);
            }

        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return dragDistance;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {

            super.onViewReleased(releasedChild, xvel, yvel);
            settleToOpen = false;
            // A fling faster than 800 px/s decides by direction alone. Otherwise, passing half the
            // distance opens: with dragDistance 200, a slow release at -120 opens (-120 <= -100)
            // and one at -80 closes.
            if ((double) xvel > AUTO_OPEN_SPEED_LIMIT) {
                settleToOpen = false;
            } else if ((double) xvel < -AUTO_OPEN_SPEED_LIMIT) {
                settleToOpen = true;
            } else if (draggedX <= -dragDistance / 2) {
                settleToOpen = true;
            } else if (draggedX > -dragDistance / 2) {
                settleToOpen = false;
            }
            // This layout intercepts every touch, so children never see taps; a release with no
            // movement and zero velocity is passed on as performClick on the captured child.
            if (!isViewChange && xvel == 0 && yvel == 0 && contentView == releasedChild) {
                contentView.performClick();
            } else if (!isViewChange && xvel == 0 && yvel == 0 && actionView == releasedChild) {
                actionView.performClick();
            }
            // Only the content view is animated; onViewPositionChanged moves the action view along
            // with it.
            final int settleDestX = settleToOpen ? -dragDistance : 0;
            viewDragHelper.smoothSlideViewTo(contentView, settleDestX, 0);
            ViewCompat.postInvalidateOnAnimation(RecentSwipeLayout.this);
            getParent().requestDisallowInterceptTouchEvent(false);
            isViewChange = false;
        }

    }

    @Override
    protected void onFinishInflate() {
        // Needs two children; child 1 starts invisible and is made visible on the first drag.
        contentView = getChildAt(0);
        actionView = getChildAt(1);
        actionView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // dragDistance tracks the action view's measured width on every measure pass.
        dragDistance = actionView.getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        viewDragHelper.processTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling advances the slide started in onViewReleased; invalidating again
        // schedules the next step until it ends.
        if (viewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event routes all touches, including taps on children, through
        // onTouchEvent and the drag helper.
        return true;
    }

}
