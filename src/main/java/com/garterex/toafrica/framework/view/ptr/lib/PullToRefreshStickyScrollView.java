/*
 * Puts the StickyScrollView3 under pull-to-refresh, with top and bottom readiness inherited from
 * PullToRefreshScrollViewBase. It only builds the inner view from the wrapper's attributes.
 */
package com.garterex.toafrica.framework.view.ptr.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garterex.toafrica.framework.view.StickyScrollView3;

/**
 * Pull-to-refresh StickyScrollView3.
 */
public class PullToRefreshStickyScrollView extends PullToRefreshScrollViewBase<StickyScrollView3> {

    public PullToRefreshStickyScrollView(Context context) {
        super(context);
    }

    public PullToRefreshStickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StickyScrollView3 createRefreshableView(Context context, AttributeSet attrs) {
        StickyScrollView3 sv = new StickyScrollView3(context, attrs);
        // Gets a fresh generated id per instance, as PullToRefreshScrollView does.
        sv.setId(View.generateViewId());
        return sv;
    }
}
