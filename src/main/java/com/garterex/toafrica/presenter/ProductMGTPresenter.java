/*
 * Loads one page of the user's products for a given listing type. obtainData sets mode -1 and
 * starts the base task. doInBackground then reads the type, user id, page number and page size
 * from the view, and updateView passes the parsed ParseMultiProductMGTBean back to it.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.ProductMGTModel;
import com.garterex.toafrica.model.bean.ParseMultiProductMGTBean;
import com.garterex.toafrica.view.IProductMGTView;

public class ProductMGTPresenter extends
		BaseFragmentPresenter<IProductMGTView, ProductMGTModel, String> {
	// type
	public static final String TYPE_SALE = "onSale";// 在线销售
	public static final String TYPE_UNPOSTED = "noPass";// 下架操作

	public ProductMGTPresenter(IFragmentView activity, LayoutInflater inflater) {
		super(activity, inflater);
		model = new ProductMGTModel(this, this);
	}

	@Override
	protected String doInBackground() {
		String temp = null;
		switch (requestMode) {
		case -1:
			// The paging values are read when the background work runs, not when obtainData is
			// called. A page change made in the view before then is picked up.
			temp = model.obtainData(view.getType(), view.getUserID(),
					view.getPageNo(), view.getPageSize());
			break;
		}
		return temp;
	}

	@Override
	protected void updateView(String result) {
		switch (requestMode) {
		case -1:
			view.obtainResult((ParseMultiProductMGTBean) model.parseResultData(result));
			break;
		}
	}

	public void obtainData() {
		requestMode = -1;
		super.exeuteMultiTasks();
	}

}
