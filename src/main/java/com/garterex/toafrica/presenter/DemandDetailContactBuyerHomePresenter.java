/*
 * Drives the contact-buyer fragment. Three request codes choose in doInBackground between posting
 * the form, loading the know message items and loading support services, and updateView handles
 * each result. The entry points postData, getKnowMessageItemsData and getSupportService set
 * requestMode and shared fields before calling exeuteMultiTasks. The know-items result is parsed
 * into dataList, which setKnowItemsGridView wraps in an adapter whose selections flow back to the
 * view through onKnowMessageItemSelected. Image grid and detail setup are plain forwards to the
 * view.
 */
package com.garterex.toafrica.presenter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.garterex.toafrica.adapter.BuyDemandContactAdapter;
import com.garterex.toafrica.adapter.BuyDemandPostAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.DemandDetailContactBuyerHomeModel;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandContactMessageBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.ParseMultiApplySupportServiceBean;
import com.garterex.toafrica.view.IDemandDetailContactBuyerHomeView;

import java.util.List;

public class DemandDetailContactBuyerHomePresenter extends BaseFragmentPresenter<IDemandDetailContactBuyerHomeView, DemandDetailContactBuyerHomeModel, String> {

	protected final static String TAG = "DemandDetailContactBuyerHomePresenter";

	/**
	 * Request codes for doInBackground and updateView; any other requestMode yields a null result
	 * and no view update.
	 */
	private final static int REQUEST_MODE_POST_DATA = 1001;

	private final static int REQUEST_MODE_GET_KNOW_ITEMS = 1000;

	private final static int REQUEST_MODE_GET_SUPPORT = 1002;

	private List<BuyDemandContactMessageBean> dataList;

	private BuyDemandContactBuyerDataBean contactBuyerPostBean;

	/**
	 * Written by both postData and getSupportService; doInBackground passes it only to
	 * model.postData.
	 */
	private int mode;

	private List<ImageBean> imageDatas;

	public DemandDetailContactBuyerHomePresenter(IFragmentView pageView, LayoutInflater layoutInflater) {
		super(pageView, layoutInflater);
		model = new DemandDetailContactBuyerHomeModel(this, this);
	}

	@Override
	protected String doInBackground() {
		String result = null;

		switch (requestMode) {
		case REQUEST_MODE_POST_DATA:
			result = model.postData(contactBuyerPostBean, mode);
			break;
		case REQUEST_MODE_GET_KNOW_ITEMS:
			result = model.getKnowItemsData();
			break;
		case REQUEST_MODE_GET_SUPPORT:
			result = model.getSupportService();
			break;
		}

		return result;
	}

	@Override
	protected void updateView(String result) {

		switch (requestMode) {
		case REQUEST_MODE_POST_DATA:
			view.toPostResultPage(result);
			break;
		case REQUEST_MODE_GET_KNOW_ITEMS:
			dataList = model.parseKnowItemsData(result);
			view.initKnowMessageItemsDataList(dataList);
			// Runs after dataList is assigned, because the adapter is built from that field.
			setKnowItemsGridView();
			break;
		case REQUEST_MODE_GET_SUPPORT:
			ParseMultiApplySupportServiceBean bean = (ParseMultiApplySupportServiceBean) model.parseApplySupportResultData(result);
			view.updateApplySupportService(bean);
			break;
		}

	}

	public void setKnowItemsGridView() {
		BuyDemandContactAdapter adapter = new BuyDemandContactAdapter(layoutInflater, dataList) {

			@Override
			public void onItemSelected(View v) {
				onKnowMessageItemSelected(v);
			}

		};

		view.setKnowMessageItemsGridView(adapter);
	}

	private void onKnowMessageItemSelected(View v) {
		// The clicked view must carry an Integer tag and be a CheckBox; a missing tag fails on
		// unboxing, and any other view type fails the cast.
		int tag = (Integer) v.getTag();

		boolean isChecked = ((CheckBox) v).isChecked();
		
		view.onKnowMessageItemSelected(tag, isChecked);
	}

	/**
	 * Joins the entries with commas inside braces without quoting them: ["a", "b"] gives {a,b},
	 * one entry gives {a}, and an empty list gives {}.
	 */
	public String buildMessageFocusString(List<String> focusOnList) {
		StringBuilder sb = new StringBuilder();

		sb.append("{");

		for (int i = 0; i < focusOnList.size(); i++) {
			if (i < (focusOnList.size() - 1)) {
				sb.append(focusOnList.get(i));
				sb.append(",");
			} else {
				sb.append(focusOnList.get(i));
			}
		}
		sb.append("}");

		return sb.toString();
	}

	public void initFragmentView(BuyDemandDetailBean dataModel) {
		view.initFragmentView(dataModel);
	}

	public BuyDemandDetailBean parseResultJsonData(String resultData) {
		return model.parseResultJsonData(resultData);
	}

	public void initImageGridView(List<ImageBean> datas) {
		imageDatas = datas;

		// The adapter's callbacks forward image add, update and click events to the view, and
		// imageDatas keeps the list the adapter was given.
		BuyDemandPostAdapter adapter = new BuyDemandPostAdapter(layoutInflater, datas) {

			@Override
			public void addDemandPostImage() {
				view.addDemandPostImage();
			}

			@Override
			public void updateData(int position, ImageBean imageBean) {
				Log.d(TAG, "position : " + position);
				view.updateData(position);
			}

			@Override
			public void onImageClicked(List<ImageBean> dataList, int position) {
				view.onImageClicked(dataList, position);
			}
			
		};

		view.initImageGridView(adapter);
	}
	
	public void notifyGridView() {
		view.notifyGridView();
	}

	/**
	 * Stores the bean and mode before starting the task because doInBackground reads them from
	 * fields; each call replaces the previously stored values.
	 */
	public void postData(BuyDemandContactBuyerDataBean postBean, int mode) {
		this.mode = mode;
		this.contactBuyerPostBean = postBean;
		requestMode = REQUEST_MODE_POST_DATA;
		exeuteMultiTasks();
	}

	public void getKnowMessageItemsData() {
		requestMode = REQUEST_MODE_GET_KNOW_ITEMS;
		exeuteMultiTasks();
	}

	// get support service
	public void getSupportService(int number) {
		this.mode = number;
		requestMode = REQUEST_MODE_GET_SUPPORT;
		exeuteMultiTasks();
	}

}
