/*
 * Wraps a plain ListView in the pull-to-refresh behaviour of PullToRefreshAdapterViewBase.
 * createRefreshableView builds the inner list from the wrapper's layout attributes and returns it
 * for the base class to host. Every instance's inner list gets the same fixed id.
 */
package com.garterex.toafrica.framework.view.ptr.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. The inner ListView reads the list attributes (divider, ...) of the
 * layout tag and gets the id android.R.id.list.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        // Its own id, so saved states of this view and the list do not collide.
        lv.setId(android.R.id.list);
        return lv;
    }
}
