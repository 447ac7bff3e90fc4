/*
 * Callbacks for pull-to-refresh and pull-to-load-more, each given the page number to request.
 */
package com.garterex.toafrica.listener;

public interface OnScrollViewPullToRefreshListener {
    void onPullToRefresh(int pageNo);

    void onPullToLoadMore(int pageNo);
}
