/*
 * Activity whose whole content view is an EntryPager. The pager's success view, data loading and
 * retry callbacks are forwarded to this subclass. The page state and the loading or progress
 * display are controlled through the pager.
 */
package com.garterex.toafrica.activity;

import android.view.View;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.view.EntryPager;

/**
 * 基类所继承，不是直接的抽象子类 网络加载界面的处理
 * 
 */

public abstract class BaseEntryActivity<P extends BasePresenter<?, ?, ?>> extends BaseActivity<P> {
	private EntryPager mEntryPage;

	@Override
	protected void initView() {
		// Builds the pager, stores it in v and sets it as the content view, so v always returns
		// this pager.
		mEntryPage = new EntryPager(this) {
			@Override
			public View initSuccessView() {
				return BaseEntryActivity.this.initSuccessView();
			}

			@Override
			public void loadData() {
				BaseEntryActivity.this.loadData();
			}

			@Override
			public void retry() {
				BaseEntryActivity.this.retry();
			}
		};
		v = mEntryPage;
		setContentView(v);

	}

	public int getCurrentState() {
		// Returns the same pager state as getCurrentPageState.
		return this.mEntryPage.getmCurState();
	}

	public void updateUI(int state) {
		mEntryPage.updateUI(state);
	}

	public abstract View initSuccessView();

	public abstract void loadData();

	public void retry() {
		/**
		 * 子类可重写此方法，在加载失败时执行其他操作
		 */
	}

	/**
	 * 设置弹出一个新的弹出框并且禁止操作界面
	 * 
	 * @param isPopupMode
	 */
	public void setLoadingPopupMode(boolean isPopupMode) {
		mEntryPage.setLoadingPopupMode(isPopupMode);
	}

	public void showProgressDialog() {
		mEntryPage.displayProgressDialog();
	}

	public void dimissProgressDialog() {
		mEntryPage.dimissProgressDialog();
	}
	public int getCurrentPageState(){
		return mEntryPage.getmCurState();
	}

	public EntryPager getmEntryPage() {
		return mEntryPage;
	}
}
