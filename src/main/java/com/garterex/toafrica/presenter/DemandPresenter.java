/*
 * Presenter for the buying demand list that calls the model directly instead of using the base
 * background task. List loading passes the type, page index, page size and callback straight to
 * the model, and the two cancel methods ask the model to drop the list or form requests.
 * doInBackground returns an empty string and updateView does nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.DemandModel;
import com.garterex.toafrica.view.IDemandView;

public class DemandPresenter extends BaseFragmentPresenter<IDemandView, DemandModel, String> {
	private static final String TAG = "DemandPresenter";
	private final int REQUEST_BUYING_DEMAND_LIST = 1001;
	private final int REQUEST_BUYING_DEMAND_SUBSCRIBE = 1004;
	private final int REQUEST_BUYING_DEMAND_RESULT_PRECESS = 1005;


	public DemandPresenter(IFragmentView view, LayoutInflater inflater) {
		super(view, inflater);
		model = new DemandModel(this, this);
	}

	@Override
	public void setImageViewPager() {
	}

	@Override
	protected String doInBackground() {
		return "";
	}

	@Override
	protected void updateView(String backgroundResult) {
	}

	/**
	 * Results arrive through requestCallback, not through updateView, since this call does not go
	 * through exeuteMultiTasks.
	 */
	public <T>void setBuyingDemandListData(final int type,final int pageIndex,int pageSize,RequestCallback<T> requestCallback) {
		((DemandModel)model).getBuyDemandListDataResult(type, pageIndex,pageSize, requestCallback);
	}

	/**
	 * 取消所有的BuyLead列表下载
	 */
	public void cancelAllNormalPost() {
		((DemandModel) model).cancelAllNormalPost();	
	}

	/**
	 * 取消所有需求相关的验证表表单提交
	 */
	public void cancelAllFormPost() {
		((DemandModel) model).cancelAllFormPost();
	}
}
