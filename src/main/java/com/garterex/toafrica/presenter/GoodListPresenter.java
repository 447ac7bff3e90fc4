/*
 * Fetches one page of goods search results and gives the parsed SearchGoodsListBeen to the view.
 * obtainData copies the query key, page number, page size, tag, value and order into fields, sets
 * requestMode to -1 and starts the task through exeuteMultiTasksNoDiaLog. doInBackground then
 * passes those same fields to the model in that order.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.GoodListModel;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;
import com.garterex.toafrica.view.IGoodListView;

public class GoodListPresenter extends BasePresenter<IGoodListView, GoodListModel, String> {
	
	private String requestKey;
	private int pageNo;
	private int pageSize;
	private String tag;
	private String requestValue;
	private String requestOrder;

	public GoodListPresenter(IGoodListView view, LayoutInflater layoutInflater) {
		super(view, layoutInflater);
		model = new GoodListModel(this, this);
	}
	
	public void obtainData(String requestKey, int pageNo, int pageSize, String tag, String requestValue, String requestOrder) {
		requestMode = -1;
		this.requestKey = requestKey;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.tag = tag;
		this.requestValue = requestValue;
		this.requestOrder = requestOrder;
		super.exeuteMultiTasksNoDiaLog();
	}

	@Override
	protected String doInBackground() {
		switch (requestMode) {
		case -1:
			return model.getResultData(requestKey, pageNo, pageSize, tag, requestValue, requestOrder);
			
		default:
			break;
		}
		return null;
	}

	@Override
	protected void updateView(String backgroundResult) {
		switch (requestMode) {
		case -1:
			// The cast assumes parseResultData returns a SearchGoodsListBeen for this request; the
			// bean is handed to the view as is.
			SearchGoodsListBeen goodListBeen = (SearchGoodsListBeen) model.parseResultData(backgroundResult);
			view.goodsListResult(goodListBeen);
			break;

		default:
			break;
		}
	}
}
