/*
 * Every touch the activity receives first passes through a gesture detector that is created on
 * first use. When the detector reports a fling that qualifies as a back swipe, onBackPressed runs
 * and the content views get a cancel. All other touches go to the normal dispatch unchanged.
 * screenWidth is inherited and is read at fling time, so it must hold the real width by the first
 * touch.
 */
package com.garterex.toafrica.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;

/**
 * Search-title screen that also closes on a swipe to the right started at the left edge of the
 * screen, as a back gesture.
 */
public abstract class SwipeBackActivity extends BaseSearchActivity<BasePresenter<?, ?, ?>> {

    /**
     * Width of the left edge strip, as a fraction of the screen width, where a back swipe may
     * start.
     */
    private static final float EDGE_FRACTION = 0.1f;

    private GestureDetector swipeBackDetector;

    /**
     * One detector is made on first use and then reused, because it keeps state across the events
     * of a single gesture.
     */
    private GestureDetector getSwipeBackDetector() {
        if (swipeBackDetector == null) {
            swipeBackDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // The detector can report a fling whose start event it never saw, so a null
                    // event is not treated as a swipe.
                    if (e1 == null || e2 == null) {
                        return false;
                    }
                    float dx = e2.getX() - e1.getX();
                    float dy = e2.getY() - e1.getY();
                    boolean fromEdge = e1.getX() <= screenWidth * EDGE_FRACTION;
                    // A mostly horizontal fling to the right over at least a third of the screen.
                    if (fromEdge && dx > screenWidth / 3f && Math.abs(dy) < dx / 2) {
                        onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
        return swipeBackDetector;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before the views do, including events a child view would
        // otherwise consume.
        if (getSwipeBackDetector().onTouchEvent(ev)) {
            // The views under the finger get a cancel instead of the lift that closed the screen.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
