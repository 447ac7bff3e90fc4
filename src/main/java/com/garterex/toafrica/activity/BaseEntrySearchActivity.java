/*
 * Wraps the activity content in an EntryPager whose success view, data loading and retry all call
 * back into this class, then builds the search title bar on top of it. The state, loading-mode and
 * progress-dialog methods all forward to that one pager, so they can only be used after initView
 * has run.
 */
package com.garterex.toafrica.activity;

import android.view.View;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.view.EntryPager;

public abstract class BaseEntrySearchActivity<P extends BasePresenter<?,?,?>> extends BaseSearchActivity<P> implements View.OnClickListener {

	private EntryPager mEntryPage;

	@Override
	protected void initView() {
		v = new EntryPager(this) {

			@Override
			public View initSuccessView() {
				return BaseEntrySearchActivity.this.initSuccessView();
			}

			@Override
			public void loadData() {
				BaseEntrySearchActivity.this.loadData();
			}

			@Override
			public void retry() {
				BaseEntrySearchActivity.this.retry();
			}
		};
		mEntryPage = (EntryPager)v;
		// initTitleView must follow setContentView because it looks up the title views inside the
		// layout just set; before that the lookups return null and no listeners are wired.
		setContentView(v);
		initTitleView();
	}

	/**
	 * 激活当前界面的重试功能
	 */
	public void retry(){
		
	}

	/**
	 * 加载数据
	 */
	public abstract void loadData();


	/**
	 * 返回此页面需要的布局文件
	 */
	public abstract View initSuccessView();


	/**
	 * 获得当前状态
	 */
	public int getCurrentState(){
		return mEntryPage.getmCurState();
	}

	/**
	 * 更新ui
	 * @param newState
	 */
	public void updateUI(int newState) {
		mEntryPage.updateUI(newState);
	}

	public void setLoadingPopupMode(boolean isPopupMode){
		mEntryPage.setLoadingPopupMode(isPopupMode);
	}
	
	public void showProgressDialog() {
		mEntryPage.displayProgressDialog();
	}

	public void dimissProgressDialog() {
		mEntryPage.dimissProgressDialog();
	}

	/**
	 * Returns the same pager state as getCurrentState.
	 */
	public int getCurrentPageState() {
		return mEntryPage.getmCurState();
	}

	public EntryPager getmEntryPage() {
		return mEntryPage;
	}

}
