/*
 * Decides for any ScrollView subclass when a pull may start, using the scroll offset alone.
 * Subclasses only supply the inner view.
 */
package com.garterex.toafrica.framework.view.ptr.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView: it can be pulled down at the top and up at the bottom.
 */
public abstract class PullToRefreshScrollViewBase<T extends ScrollView> extends PullToRefreshBase<T> {

    public PullToRefreshScrollViewBase(Context context) {
        super(context);
    }

    public PullToRefreshScrollViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Only an offset of exactly 0 counts as the top.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView sv = getRefreshableView();
        View child = sv.getChildAt(0);
        // With a child 2000 px tall in an 800 px view, the bottom is reached at scrollY 1200. No
        // child, or a child shorter than the view (a negative bound), counts as ready.
        return child == null || sv.getScrollY() >= child.getHeight() - sv.getHeight();
    }
}
