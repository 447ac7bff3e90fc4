/*
 * Base for fragments whose content sits inside an EntryPager that switches between loading, error,
 * empty, fail and success pages. initView builds that pager once, routes its loadData,
 * initSuccessView and retry hooks to the subclass's abstract methods, and caches the page
 * containers. The remaining public methods forward state changes and progress-dialog calls to the
 * pager.
 */
package com.garterex.toafrica.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.view.EntryPager;

public abstract class EntryBaseFragment<P extends BasePresenter<?, ?, ?>> extends BaseFragment<P> {
    protected LinearLayout mLlLoadingPage;
    protected LinearLayout mLlErrorPage;
    protected LinearLayout mLlEmptyPage;
    protected LinearLayout mLFailPage;
    protected FrameLayout mFlSuccessPage;
    protected EntryPager mEntryPage;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        Log.d("test1" , "===> EntryBaseFragment , initView() : ");

        // 页面只创建一次，之后复用已有的 mEntryPage
        if(v == null){
            v = new EntryPager(getContext()) {

                @Override
                public void loadData() {
                    // 加载数据
                    EntryBaseFragment.this.loadData();
                }

                @Override
                public View initSuccessView() {
                    // inflater and container are those of the first initView call, captured when
                    // the pager was built.
                    return EntryBaseFragment.this.initSuccessView(inflater, container);
                }

                /**
                 * 从新加载数据
                 */
                @Override
                public void retry() {
                    EntryBaseFragment.this.retry();
                }
            };
            mEntryPage = (EntryPager) v;
            mLlLoadingPage = (LinearLayout) v.findViewById(R.id.ll_page_loading);
            mLlErrorPage = (LinearLayout) v.findViewById(R.id.ll_page_error);
            mLlEmptyPage = (LinearLayout) v.findViewById(R.id.ll_page_empty);
            mLFailPage = (LinearLayout) v.findViewById(R.id.ll_page_fail); // 有数据，但没结果
            mFlSuccessPage = (FrameLayout) v.findViewById(R.id.fl_success);
            Log.d("test1" , "===> EntryBaseFragment initView : " +  mEntryPage.toString());
        }

        return v;
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initDataLazily() {
        super.initDataLazily();
    }

    public abstract View initSuccessView(LayoutInflater inflater, ViewGroup container);
    public abstract void loadData();
    public abstract void retry();
    /**
     * These helpers dereference mEntryPage, so initView must have run first; getCurrentState and
     * getCurrentPageState return the same value.
     */
    public int getCurrentState(){ return mEntryPage.getmCurState();}

    public void updateUI(int state){
        mEntryPage.updateUI(state);
    }
    public void setLoadingPopupMode(boolean isPopupMode){
        mEntryPage.setLoadingPopupMode(isPopupMode);
    }
    public void showProgressDialog(){
        mEntryPage.displayProgressDialog();
    }
    public void dimissProgressDialog(){
        mEntryPage.dimissProgressDialog();
    }
    public int getCurrentPageState(){
        return mEntryPage.getmCurState();
    }
    public EntryPager getmEntryPage(){return mEntryPage;}
}
