/*
 * Fetches demand categories in two background passes and hands the grouped result to the view.
 * initCategoryData runs mode -1, which downloads the raw data. updateView for -1 saves that text
 * in requestResult, switches to REQUEST_MODE_PARSE_RESULT_DATA and starts a second pass. That pass
 * parses the text into level-one beans and the allCategories map, and then updateView dismisses
 * the progress dialog and passes the map on.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.DemandCategoryModel;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.view.IDemandCategoryView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DemandCateforyPresenter extends BasePresenter<IDemandCategoryView, DemandCategoryModel, String> {

	private final static int REQUEST_MODE_PARSE_RESULT_DATA = 1001;

	private List<DemandCategoryBean> lv1Data = new ArrayList<DemandCategoryBean>();

	private List<DemandCategoryBean> lv2Data = new ArrayList<DemandCategoryBean>();

	private List<DemandCategoryBean> lv3Data = new ArrayList<DemandCategoryBean>();

	private Map<String, List<DemandCategoryBean>> allCategories;

	private String requestResult;

	public DemandCateforyPresenter(IDemandCategoryView pageView, LayoutInflater layoutInflater) {
		super(pageView, layoutInflater);
		model = new DemandCategoryModel(this, this);
	}

	@Override
	protected String doInBackground() {
		String result = null;

		switch (requestMode) {
		case -1:
			result = model.getCategoryData();
			break;
		case REQUEST_MODE_PARSE_RESULT_DATA:
			lv1Data = (List<DemandCategoryBean>) model.parseCategoryDataResult(requestResult);
			allCategories = (Map<String, List<DemandCategoryBean>>) model.getAllCategories(lv1Data);
			// A fixed marker so that the parse pass returns a non-null result; updateView does not
			// read its content.
			result = "success";
			break;
		}

		return result;
	}
	
	@Override
	protected void updateView(String result) {
		
		switch (requestMode) {
		case -1:
			// This must be stored before the mode switches, because the parse pass reads
			// requestResult rather than taking a parameter.
			requestResult = result;
			requestMode = REQUEST_MODE_PARSE_RESULT_DATA;
			super.exeuteMultiTasks();
			break;
		case REQUEST_MODE_PARSE_RESULT_DATA:
			dismissProgressDialog();
			view.updateCategoryData(allCategories);
			break;	
		}

	}
	
	public void initCategoryData() {
		requestMode = -1;
		exeuteMultiTasks();
	}

}
