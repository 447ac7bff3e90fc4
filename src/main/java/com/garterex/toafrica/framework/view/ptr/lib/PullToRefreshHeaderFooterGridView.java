/*
 * Wraps a GridViewWithHeaderAndFooter in the pull-to-refresh behaviour of
 * PullToRefreshAdapterViewBase. The only code here is createRefreshableView, which builds the
 * inner grid from the wrapper's own context and layout attributes. It gives the grid the fixed id
 * android.R.id.list and returns it for the base class to host.
 */
package com.garterex.toafrica.framework.view.ptr.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.garterex.toafrica.framework.view.GridViewWithHeaderAndFooter;

/**
 * Pull-to-refresh GridViewWithHeaderAndFooter. The inner grid reads the grid attributes
 * (numColumns, spacing, ...) of the layout tag.
 */
public class PullToRefreshHeaderFooterGridView extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshHeaderFooterGridView(Context context) {
        super(context);
    }

    public PullToRefreshHeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        // The wrapper's attrs are passed on unchanged, so grid attributes set on the wrapper's tag
        // reach the grid.
        GridViewWithHeaderAndFooter gv = new GridViewWithHeaderAndFooter(context, attrs);
        // Its own id, so saved states of this view and the grid do not collide.
        gv.setId(android.R.id.list);
        return gv;
    }
}
