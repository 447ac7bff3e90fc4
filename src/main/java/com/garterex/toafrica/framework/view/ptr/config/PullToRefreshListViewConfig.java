/*
 * Connects a pull-to-refresh ListView to paging requests and gathers the pages it receives into
 * one shared list. initPtr must run first to find the widget and register this object as its
 * refresh listener. A pull down sets refresh mode and page 1, and a pull up sets load mode and
 * moves to the next page. Each then asks the listener to fetch. processObtainUpdtaData ends the
 * refresh, keeps both pull directions on, and adjusts the page when loads come back empty.
 */
package com.garterex.toafrica.framework.view.ptr.config;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshBase;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PullToRefreshListViewConfig implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public static final int MODE_REFRESH = 0;

    public static final int MODE_LOAD = 1;

    private PullToRefreshListView ptrListView;

    private ListView originListView;

    public PageInfo currentPageInfo;  //后台返回的分页信息

    public interface OnPtrUpateListener {
        /**
         * 请求更新数据
         */
        void obtainUpdateData();

    }

    private OnPtrUpateListener ptrListener;

    /**
     * Sent by the caller as the page to request; it stays at 1 or above after each reset or
     * decrease.
     */
    public int pageIndex = 1;
    public int pageSize = 20;

    public List<Object> listViewData = new ArrayList<>();

    private int mode = MODE_REFRESH;

    /**
     * Lets the caller tell whether the pending fetch came from a pull down or a pull up.
     */
    public int getMode() {
        return mode;
    }

    /**
     * Set on the first empty load and not cleared by any method here.
     */
    private boolean isNoMoreData = false;

    public PullToRefreshListView initPtr(View view, LayoutInflater inflater, OnPtrUpateListener listener) {
        this.ptrListener = listener;

        ptrListView = (PullToRefreshListView) view.findViewById(R.id.ptr_listView);
        //设置ListView的操作类型;可以无限滚动即下拉和上拉
        originListView = ptrListView.getRefreshableView();
        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置刷新时允许滚动
        ptrListView.setScrollingWhileRefreshingEnabled(true);
        ptrListView.setOnRefreshListener(this);

        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.ptr_empty_text, null, false);
        ptrListView.setEmptyView(linearLayout);
        return ptrListView;
    }

    public void addHeaderView(View view) {
        originListView.addHeaderView(view);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mode = MODE_REFRESH;
        resetPageIndex();
        updateDateTime();
        if (null != ptrListener) {
            ptrListener.obtainUpdateData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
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

    /**
     * Clamped so the page never goes below 1.
     */
    public void decreasePageIndex(){
        pageIndex--;
        if(pageIndex<1) pageIndex=1;
    }


    private void updateDateTime() {
        String label = DateUtils.formatDateTime(UIUtils
                        .getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        ptrListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * Both pull directions stay enabled whatever pageInfo says; null or empty data counts as no
     * data.
     */
    public List processObtainUpdtaData(List data, PageInfo pageInfo) {
        currentPageInfo = pageInfo;
        ptrListView.setMode(PullToRefreshBase.Mode.BOTH);
        ptrListView.onRefreshComplete();

        boolean isNoData = false;
        if(null==data || data.size()<=0){
            isNoData = true;
        }
        // The first empty load only sets the flag. After that, each empty load steps the page
        // back. For example, page 5 comes back empty and is decremented to 4, so the next pull up
        // asks for 5 again.
        if (mode == MODE_LOAD) {
            if(isNoData==true ) {
                if(isNoMoreData==true){//最后一页
                    decreasePageIndex();
                }
                isNoMoreData = true;
            }
        }
        // A refresh replaces the list; a load appends to it.
        if (mode == MODE_REFRESH) {
            listViewData.clear();
        }
        if (null != data) {
            listViewData.addAll(data);
        }
        return listViewData;
    }

    /**
     * Lets the caller stop the indicator, for example after a failed fetch, without touching the
     * data; it does nothing before initPtr.
     */
    public void onRefreshComplete() {
        if (null != ptrListView) {
            ptrListView.onRefreshComplete();
        }
    }


}
