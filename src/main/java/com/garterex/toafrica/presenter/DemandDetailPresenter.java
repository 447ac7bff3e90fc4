/*
 * Loads, cancels or deletes a single buy demand for a detail fragment. obtainData, cancelBuyLead
 * and deleteBuyLead each set requestMode and demandID and then call exeuteMultiTasks.
 * doInBackground calls the matching DemandDetailModel method and keeps the raw text in
 * resultJsonData. updateView either fills the detail views or reports a success flag from
 * isResultSuccess.
 */
package com.garterex.toafrica.presenter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.model.DemandDetailModel;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;
import com.garterex.toafrica.view.IDemandDetailView;

public class DemandDetailPresenter extends BaseFragmentPresenter<IDemandDetailView, DemandDetailModel, String> {

	public final static int REQUEST_MODE_CANCEL = 10001;

	public final static int REQUEST_MODE_DELETE = 10002;

	private static final String TAG = "DemandDetailPresenter";

	private String resultJsonData;

	private long demandID;

	public DemandDetailPresenter(IDemandDetailView pageView, LayoutInflater layoutInflater) {
		super(pageView, layoutInflater);
		model = new DemandDetailModel(this, this);
	}

	public void obtainData(long mId) {
		requestMode = -1;
		demandID = mId;
		super.exeuteMultiTasks();
	}

	/**
	 * The int id widens into the long demandID field that the other entry points share.
	 */
	public void cancelBuyLead(int demandID) {
		requestMode = REQUEST_MODE_CANCEL;
		this.demandID = demandID;
		exeuteMultiTasks();
	}

	public void deleteBuyLead(int demandID) {
		requestMode = REQUEST_MODE_DELETE;
		this.demandID = demandID;
		exeuteMultiTasks();
	}

	@Override
	protected String doInBackground() {
		// Cleared first so that an unmatched requestMode leaves getResultData returning null
		// rather than an older response.
		resultJsonData = null;

		switch (requestMode) {
		case -1:
			resultJsonData = ((DemandDetailModel) model).getResultData(demandID);
			view.setResultData(resultJsonData);
			break;
		case REQUEST_MODE_CANCEL:
			resultJsonData = model.cancelBuyLead(demandID);
			break;
		case REQUEST_MODE_DELETE:
			resultJsonData = model.deleteBuyLead(demandID);
			break;
		}

		return resultJsonData;
	}

	@Override
	protected void updateView(String result) {

		switch (requestMode) {
		case -1:
			dismissProgressDialog();

			ParseSingleBuyDemandDetailBean data = ((DemandDetailModel) model).parseResultData(result);
			// Nothing is shown when parsing yields null; otherwise the raw JSON is also handed to
			// the sub-detail fragment under the key demand_result_data.
			if (null != data) {
				BuyDemandDetailBean dataModel = data.getData();
				Log.d(TAG, "data : " + dataModel);
				view.updateView(data);
				view.initOption(data);
				Bundle bundle = new Bundle();
				bundle.putString("demand_result_data", result);
				view.initDetailSubDetailFragmentView(bundle);
			}

			break;
		case REQUEST_MODE_CANCEL:
			boolean cancelResult = model.isResultSuccess(result);
			view.toCancelResult(cancelResult);
			break;
		case REQUEST_MODE_DELETE:
			boolean deleteResult = model.isResultSuccess(result);
			view.toDeleteResult(deleteResult);
			break;
		}

	}

	/**
	 * Returns the text stored by the most recent doInBackground, or null before any request has
	 * run.
	 */
	public String getResultData() {
		return resultJsonData;
	}

}
