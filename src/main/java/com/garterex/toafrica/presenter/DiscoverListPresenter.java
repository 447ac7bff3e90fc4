/*
 * Fetches the discover list for a user and hands the parsed result to the view. obtainData stores
 * the user id, sets requestMode to -1 and starts the base task. doInBackground then asks the model
 * for the raw string, and updateView parses that string into a ParseMultiDiscoverListBean.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.DiscoverListModel;
import com.garterex.toafrica.model.bean.ParseMultiDiscoverListBean;
import com.garterex.toafrica.view.IDiscoverListView;

/** 获取发现列表数据 */
public class DiscoverListPresenter extends BasePresenter<IDiscoverListView, DiscoverListModel, String> {
	
	/**
	 * Set by obtainData before the task starts, and read by doInBackground when requestMode is -1.
	 */
	private int userId;
	
	public DiscoverListPresenter(IDiscoverListView view, LayoutInflater layoutInflater) {
		super(view, layoutInflater);
		model = new DiscoverListModel(this, this);
	}
	
	public void obtainData(int userId) {
		requestMode = -1;
		this.userId = userId;
		super.exeuteMultiTasks();
	}

	@Override
	protected String doInBackground() {
		switch (requestMode) {
		case -1:
			return model.obtainData(userId);
			
		default:
			break;
		}
		return null;
	}

	@Override
	protected void updateView(String backgroundResult) {
		switch (requestMode) {
		case -1:
			ParseMultiDiscoverListBean pmDiscoverListBean = 
						(ParseMultiDiscoverListBean) model.parseResultData(backgroundResult);
			view.discoverListResult(pmDiscoverListBean);
			break;
		default:
			break;
		}
	}
	
	public void setListAdapter(ParseMultiDiscoverListBean pmDiscoverListBean) {
	}
}
