/*
 * Adds list behaviour on top of the pull container. The adapter and item-click calls are passed
 * straight to the wrapped AbsListView. The empty view is placed in the same frame as the list. The
 * two readiness checks give the base class's touch handling its rule for when a pull may begin:
 * the list must be empty, or scrolled fully to the matching edge.
 */
package com.garterex.toafrica.framework.view.ptr.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh around a list or grid: the adapter, item clicks and the empty view are passed to
 * the wrapped AbsListView.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    /**
     * The empty view currently in the wrapper frame, kept so it can be removed when replaced.
     */
    private View mEmptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * Shown in place of the list while its adapter is empty; it can be pulled like the list.
     */
    public final void setEmptyView(View newEmptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (mEmptyView != null) {
            // The old empty view is removed first, so only one stays in the frame.
            wrapper.removeView(mEmptyView);
        }
        if (newEmptyView != null) {
            // Clickable, so the empty view consumes touches itself rather than letting them pass
            // through to the list below it.
            newEmptyView.setClickable(true);
            if (newEmptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) newEmptyView.getParent()).removeView(newEmptyView);
            }
            // Added after the list, so it is drawn over it and fills the whole frame.
            wrapper.addView(newEmptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyView = newEmptyView;
        // AdapterView hides the list and shows this view while the adapter is empty; null removes
        // the empty view.
        getRefreshableView().setEmptyView(newEmptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        T list = getRefreshableView();
        Adapter adapter = list.getAdapter();
        // With nothing to show there is nothing to scroll, so a pull may always start.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (list.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = list.getChildAt(0);
        // The first row must be fully in view: a first row whose top is at -5 (partly scrolled
        // off) returns false.
        return first != null && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T list = getRefreshableView();
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // The list's own count: it includes header rows that getAdapter() may not show.
        int lastIndex = list.getCount() - 1;
        if (list.getLastVisiblePosition() < lastIndex) {
            return false;
        }
        // The last row must end within the bottom padding; a row cut off by even one pixel blocks
        // the pull.
        View last = list.getChildAt(list.getChildCount() - 1);
        return last != null && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
