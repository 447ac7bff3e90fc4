/*
 * Connects a pull-to-refresh ScrollView to a listener that fetches data, and passes the listener
 * the kind of pull that triggered each fetch. initPtr must run first; it looks up the widget by
 * R.id.ptr_scrollView, enables both pull directions and registers this object. A pull down resets
 * the page to 1 and a pull up adds one. Both stamp the last-updated label and then call the
 * listener with the new mode. processObtainUpdtaData returns the data as given.
 */
package com.garterex.toafrica.framework.view.ptr.config;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshBase;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class PullToRefreshScrollViewConfig implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    public  static final int MODE_REFRESH=0;
    public  static final int MODE_LOAD=1;
    /**
     * No method here assigns this value to mode.
     */
    public static final int MODE_DISABLE=2;

    private PullToRefreshScrollView ptrScrollView;

    private ScrollView originScrollView;

    public PageInfo currentPageInfo;  //后台返回的分页信息

    public interface OnPtrUpateListener {
        /**
         * 请求更新数据
         */
        void obtainUpdateData(int mode);

    }

    private OnPtrUpateListener ptrListener;

    /**
     * Starts at 0; the first pull down sets it to 1.
     */
    public int pageIndex=0;
    public int pageSize=20;

    public List<Object> listViewData=new ArrayList<>();

    private int mode = MODE_REFRESH;


    public PullToRefreshScrollView initPtr(View view, LayoutInflater inflater, OnPtrUpateListener listener){
        this.ptrListener = listener;

        // The view must contain this id with a PullToRefreshScrollView. Any other type fails the
        // cast, and a missing id leaves null, which fails on the next line.
        ptrScrollView = (PullToRefreshScrollView) view.findViewById(R.id.ptr_scrollView);
        //设置scrollView的操作类型;可以无限滚动即下拉和上拉
        originScrollView= ptrScrollView.getRefreshableView();
        ptrScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置刷新时允许滚动
        ptrScrollView.setScrollingWhileRefreshingEnabled(true);
        ptrScrollView.setOnRefreshListener(this);

        return ptrScrollView;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The mode is set before the call so the listener receives the current pull type.
        mode = MODE_REFRESH;
        resetPageIndex();
        updateDateTime();
        if (null != ptrListener) {
            ptrListener.obtainUpdateData(mode);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        mode = MODE_LOAD;
        addPageIndex();
        updateDateTime();
        if (null != ptrListener) {
            ptrListener.obtainUpdateData(mode);
        }
    }


    public void resetPageIndex(){
        pageIndex=1;
    }

    public void addPageIndex(){
        pageIndex++;
    }

    private void updateDateTime(){
        String label = DateUtils.formatDateTime(UIUtils
                        .getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // The label is shown in the loading header of the scroll widget.
        ptrScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * Returns the given list unchanged; it does not merge into listViewData, record pageInfo or
     * end the refresh.
     */
    public List<Object> processObtainUpdtaData(List data, PageInfo pageInfo) {
        return data;
    }



}
