/*
 * Connects a pull-to-refresh wrapper around StickyScrollView3 to a listener that fetches data,
 * passing along the pull type that triggered each fetch. initPtr must run first; it finds the
 * widget under R.id.ptr_scrollView, enables pulling in both directions and registers this object.
 * A pull down sets refresh mode and page 1, and a pull up sets load mode and adds one to the page.
 * Both stamp the last-updated time before calling the listener. processObtainUpdtaData hands the
 * data back as it came.
 */
package com.garterex.toafrica.framework.view.ptr.config;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.StickyScrollView3;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshBase;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshStickyScrollView;

import java.util.ArrayList;
import java.util.List;

public class PullToRefreshStickyScrollViewConfig implements PullToRefreshBase.OnRefreshListener2<StickyScrollView3> {
    public  static final int MODE_REFRESH=0;
    public  static final int MODE_LOAD=1;
    /**
     * No method here assigns this value to mode.
     */
    public static final int MODE_DISABLE=2;

    private PullToRefreshStickyScrollView ptrScrollView;

    private StickyScrollView3 originScrollView;

    public PageInfo currentPageInfo;  //后台返回的分页信息

    public interface OnPtrUpateListener {
        /**
         * 请求更新数据
         */
        void obtainUpdateData(int mode);

    }

    private OnPtrUpateListener ptrListener;

    /**
     * Starts at 0 until the first pull down sets it to 1; each pull up adds one.
     */
    public int pageIndex=0;
    public int pageSize=20;

    public List<Object> listViewData=new ArrayList<>();

    private int mode = MODE_REFRESH;


    public PullToRefreshStickyScrollView initPtr(View view, LayoutInflater inflater, OnPtrUpateListener listener){
        this.ptrListener = listener;

        // Casting requires a PullToRefreshStickyScrollView under this id. If the id is missing,
        // the next line fails on null.
        ptrScrollView = (PullToRefreshStickyScrollView) view.findViewById(R.id.ptr_scrollView);
        //设置scrollView的操作类型;可以无限滚动即下拉和上拉
        originScrollView= ptrScrollView.getRefreshableView();
        ptrScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置刷新时允许滚动
        ptrScrollView.setScrollingWhileRefreshingEnabled(true);
        ptrScrollView.setOnRefreshListener(this);

        return ptrScrollView;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<StickyScrollView3> refreshView) {
        // Set first so the listener call below passes refresh mode.
        mode = MODE_REFRESH;
        resetPageIndex();
        updateDateTime();
        if (null != ptrListener) {
            ptrListener.obtainUpdateData(mode);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<StickyScrollView3> refreshView) {
        // Set first so the listener is told this is a load of the next page.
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
        // Fails if called before initPtr, since ptrScrollView is still null.
        ptrScrollView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * Returns the given list unchanged, without touching listViewData, currentPageInfo or the
     * refresh state.
     */
    public List<Object> processObtainUpdtaData(List data, PageInfo pageInfo) {
        return data;
    }



}
