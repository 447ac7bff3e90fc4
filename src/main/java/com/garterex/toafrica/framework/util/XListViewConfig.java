/*
 * Runs one paged list for a screen. initXListView inflates the list into the container and
 * registers this object as the pull listener. The screen's listener fetches pages and hands them
 * back through refreshLoadMoreData, which merges them into listData and then either calls
 * notifyData or swaps in the no-data layout. pageIndex starts at 1, goes back to 1 on
 * pull-to-refresh and grows by one per load-more; hasNaoData records whether the no-data layout is
 * showing. These methods change views, so they must run on the main thread.
 */
package com.garterex.toafrica.framework.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up a paged XListView inside the R.id.ll_xlv_home container of a screen and keeps its data,
 * the way BaseFragment does for its own list, so that a screen only has to fetch pages and show
 * them. When a refresh brings no data, the container shows the no-data layout instead, and
 * isHasNaoData() is true until the screen sets the list up again.
 */
public class XListViewConfig<T> implements XListView.IXListViewListener {

    /**
     * The screen side: fetches the data and shows it.
     */
    public interface OnGetDataLisenter<T> {
        /** Fetch the page given by getPageIndex(); the result goes to refreshLoadMoreData. */
        void obtainData();

        /** Show the list, which holds every item loaded so far. */
        void notifyData(List<T> list);

        /** The next result is a further page, to be appended. */
        void setStatus();

        /** A list item was clicked (the XListView's item click). */
        void onItemClickListener(AdapterView<?> parent, View view, int position, long id);
    }

    private final View rootView;
    private final LayoutInflater layoutInflater;
    private final boolean pullRefreshEnable;
    private final boolean pullLoadEnable;
    private final OnGetDataLisenter<T> listener;

    private XListView xListView;
    private int pageIndex = 1;
    private boolean hasNaoData = false;
    /**
     * Every item loaded since the last replace. notifyData always receives this same list object,
     * so the screen sees later pages added to it.
     */
    private final List<T> listData = new ArrayList<T>();

    public XListViewConfig(View rootView, Context context, boolean pullRefreshEnable, boolean pullLoadEnable,
                           OnGetDataLisenter<T> listener) {
        this.rootView = rootView;
        this.layoutInflater = LayoutInflater.from(context);
        this.pullRefreshEnable = pullRefreshEnable;
        this.pullLoadEnable = pullLoadEnable;
        this.listener = listener;
        // The list is built in the constructor, so the container's contents are replaced as soon
        // as the object exists.
        initXListView();
    }

    /**
     * Puts a new XListView into the container, replacing what the container showed.
     */
    public void initXListView() {
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.ll_xlv_home);
        // Inflated with a null parent, so the layout root's layout params are not applied; addView
        // gives it the container's default params instead.
        View listLayout = layoutInflater.inflate(R.layout.xlistview_layout, null);
        xListView = (XListView) listLayout.findViewById(R.id.xListView);
        xListView.setCacheColorHint(0);
        xListView.setPullRefreshEnable(pullRefreshEnable);
        xListView.setPullLoadEnable(pullLoadEnable);
        xListView.setXListViewListener(this);
        xListView.setOnItemClickListener(listener::onItemClickListener);
        container.removeAllViews();
        container.addView(listLayout);
        // Only the flag is reset here; listData and pageIndex keep their values.
        hasNaoData = false;
    }

    public XListView getXListViewInstance() {
        return xListView;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void resetPageIndex() {
        pageIndex = 1;
    }

    public boolean isHasNaoData() {
        return hasNaoData;
    }

    public void setHasNaoData(boolean hasNaoData) {
        this.hasNaoData = hasNaoData;
    }

    /**
     * Takes one page of results. status 0 means the page replaces the data (first page or
     * refresh); any other status appends it. An empty result after a replace shows the no-data
     * layout; otherwise the listener is given the data.
     */
    public void refreshLoadMoreData(List<T> list, int status) {
        // Both spinners are stopped whatever the status, since this call may answer either a
        // refresh or a load-more.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        // For example, a first page of 10 items with status 0 gives 10. A load-more of 10 with
        // status 1 gives 20. A load-more that brings an empty list keeps the 20 and passes them to
        // notifyData again.
        if (status == 0) {
            listData.clear();
        }
        if (list != null) {
            listData.addAll(list);
        }
        // The check is on the merged data, not on the page, so an append to an already empty list
        // also shows the no-data layout.
        if (listData.isEmpty()) {
            showNoData();
            return;
        }
        listener.notifyData(listData);
    }

    private void showNoData() {
        hasNaoData = true;
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.ll_xlv_home);
        container.removeAllViews();
        // The no-data layout replaces the list view in the container; showing the list again takes
        // another initXListView call.
        container.addView(layoutInflater.inflate(R.layout.xlistview_nodata, null));
    }

    @Override
    public void onRefresh() {
        // A refresh starts again from page 1; its answer should come with status 0 so that the old
        // data is cleared.
        resetPageIndex();
        listener.obtainData();
    }

    @Override
    public void onLoadMore() {
        // The page number moves before obtainData, so the listener reads the next page from
        // getPageIndex(); setStatus runs first so the listener marks its answer as an append.
        pageIndex++;
        listener.setStatus();
        listener.obtainData();
    }
}
