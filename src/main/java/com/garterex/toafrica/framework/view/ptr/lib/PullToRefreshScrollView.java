/*
 * Wraps a plain ScrollView in pull-to-refresh. The top and bottom readiness checks come from
 * PullToRefreshScrollViewBase, and this class only builds the inner view.
 */
package com.garterex.toafrica.framework.view.ptr.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshScrollViewBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView sv = new ScrollView(context, attrs);
        // A generated id is unique for each instance, unlike the fixed android.R.id.list used by
        // the list wrappers.
        sv.setId(View.generateViewId());
        return sv;
    }
}
