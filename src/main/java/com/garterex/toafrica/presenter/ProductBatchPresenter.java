/*
 * Starts repost, unpost and delete requests for a product batch by setting requestMode and calling
 * the base presenter's exeuteMultiTasks. In the overrides shown, every mode leaves the background
 * result null and makes no view update. Nothing in this class acts on these requests beyond
 * starting the base task.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.ProductBatchModel;
import com.garterex.toafrica.view.IProductBatchView;

public class ProductBatchPresenter extends
		BaseFragmentPresenter<IProductBatchView, ProductBatchModel, String> {
	/**
	 * The codes only need to be distinct from each other, since doInBackground and updateView
	 * compare requestMode against them.
	 */
	public static final int REQUEST_MODE_REPOST = 123;// 重新提交
	public static final int REQUEST_MODE_UNREPOST = 456;// 下架操作
	public static final int REQUEST_MODE_DELETE = 789;// 删除操作

	public ProductBatchPresenter(IFragmentView activity, LayoutInflater inflater) {
		super(activity, inflater);
		model = new ProductBatchModel(this, this);
	}

	@Override
	protected String doInBackground() {
		String temp = null;
		switch (requestMode) {
		case REQUEST_MODE_REPOST:
			break;
		case REQUEST_MODE_UNREPOST:
			break;
		case REQUEST_MODE_DELETE:
			break;
		}
		return temp;
	}

	@Override
	protected void updateView(String result) {
		switch (requestMode) {
		case REQUEST_MODE_REPOST:
			break;
		case REQUEST_MODE_UNREPOST:
			break;
		case REQUEST_MODE_DELETE:
			break;
		}
	}

	public void repostProduct() {
		requestMode = REQUEST_MODE_REPOST;
		super.exeuteMultiTasks();
	}

	public void unpostedProduct() {
		requestMode = REQUEST_MODE_UNREPOST;
		super.exeuteMultiTasks();
	}

	public void deleteProduct() {
		requestMode = REQUEST_MODE_DELETE;
		super.exeuteMultiTasks();
	}

}
