/*
 * Connects a pull-to-refresh grid with header and footer support to paging requests and gathers
 * the pages it receives into one list. initPtr must run first, because it finds the widget in the
 * given view and sets the fields that every other method uses. A pull down switches to refresh
 * mode and resets the page to 1, while a pull up switches to load mode and moves to the next page.
 * Both stamp the last-updated label and then ask the listener to fetch data. The caller hands the
 * result to processObtainUpdtaData. That method ends the refresh, turns pull-up off once the
 * server total is reached, and returns the shared list.
 */
package com.garterex.toafrica.framework.view.ptr.config;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.GridViewWithHeaderAndFooter;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshBase;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshHeaderFooterGridView;

import java.util.ArrayList;
import java.util.List;

public class PullToRefreshGridViewConfig implements PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter> {
    public static final int MODE_REFRESH = 0;

    public static final int MODE_LOAD = 1;

    private PullToRefreshHeaderFooterGridView ptrGridView;

    private GridViewWithHeaderAndFooter originGridView;

    public PageInfo currentPageInfo;  //后台返回的分页信息

    public interface OnPtrUpateListener {
        /**
         * 请求更新数据
         */
        void obtainUpdateData();

    }

    private OnPtrUpateListener ptrListener;

    /**
     * Starts at 0 and becomes 1 on the first pull down; each pull up adds one. It is public so the
     * caller can read it when building a request.
     */
    public int pageIndex = 0;
    public int pageSize = 20;

    /**
     * The same instance is returned by every processObtainUpdtaData call, so an adapter can hold
     * on to it.
     */
    public List<Object> listViewData = new ArrayList<>();

    private int mode = MODE_REFRESH;


    public PullToRefreshHeaderFooterGridView initPtr(View view, LayoutInflater inflater, OnPtrUpateListener listener) {
        this.ptrListener = listener;
        ptrGridView = (PullToRefreshHeaderFooterGridView) view.findViewById(R.id.ptr_gridView);

        //设置gridView的操作类型;可以无限滚动即下拉和上拉
        originGridView = (GridViewWithHeaderAndFooter) ptrGridView.getRefreshableView();
        // Both pull directions start out enabled; processObtainUpdtaData may later restrict this
        // to pull-from-start.
        ptrGridView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置刷新时允许滚动
        ptrGridView.setScrollingWhileRefreshingEnabled(true);
        ptrGridView.setOnRefreshListener(this);

        // Inflated without a parent and passed to the widget as its empty view.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.ptr_empty_text, null, false);
        ptrGridView.setEmptyView(linearLayout);
        return ptrGridView;
    }

    /**
     * Needs initPtr to have run, or originGridView is still null.
     */
    public void addHeaderView(View view) {
        originGridView.addHeaderView(view);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        // processObtainUpdtaData reads this mode to decide whether to replace or append the list.
        mode = MODE_REFRESH;
        resetPageIndex();
        updateDateTime();
        if (null != ptrListener) {
            ptrListener.obtainUpdateData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        mode = MODE_LOAD;
        addPageIndex();
        updateDateTime();
        if (null != ptrListener) {
            ptrListener.obtainUpdateData();
        }
    }

    public void resetPageIndex() {
        pageIndex = 1;
    }

    public void addPageIndex() {
        pageIndex++;
    }

    private void updateDateTime() {
        // Formats the current time with abbreviated date and time for the loading header.
        String label = DateUtils.formatDateTime(UIUtils
                        .getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        ptrGridView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * Call this after each fetch; it stores pageInfo, resets the pull mode and merges data by the
     * mode of the last pull.
     */
    public List<Object> processObtainUpdtaData(List data, PageInfo pageInfo) {
        currentPageInfo = pageInfo;
        if (null == pageInfo) {
            ptrGridView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            if (null != pageInfo) {
                // Uses the server's page size rather than this.pageSize. For example, page 3 × 20
                // = 60 ≥ total 55 disables pull-up; with a total of 80 both directions stay on.
                if (currentPageInfo.getPageNo() * currentPageInfo.getPageSize() >= currentPageInfo
                        .getTotalCount()) {   //当前的条数已达到服务器返回的总条数，不提供上拉
                    ptrGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    ptrGridView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            } else {
                ptrGridView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
        // Stops the refreshing indicator before the list is merged.
        ptrGridView.onRefreshComplete();

        int dataCout = 0;
        if (null != data) {
            dataCout = data.size();
        }

        // A refresh empties the list first, even when data is null; a load keeps the earlier pages
        // and appends.
        if (mode == MODE_REFRESH) {
            listViewData.clear();
        }
        if (null != data) {
            listViewData.addAll(data);
        }
        return listViewData;
    }


}
