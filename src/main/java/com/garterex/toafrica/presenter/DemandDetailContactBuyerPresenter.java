/*
 * Gives a fragment view access to DemandDetailContactBuyerModel with no background request:
 * doInBackground returns null and updateView is empty. switchFragmentView passes a resource id
 * straight to the view. getImageDatas reloads the image list from the model each time, caches it
 * in imageDatas and returns it.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.DemandDetailContactBuyerModel;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.view.IDemandDetailContactBuyerView;

import java.util.List;

public class DemandDetailContactBuyerPresenter extends BaseFragmentPresenter<IDemandDetailContactBuyerView, DemandDetailContactBuyerModel, String> {
	
	private List<ImageBean> imageDatas;

	public DemandDetailContactBuyerPresenter(IFragmentView pageView, LayoutInflater layoutInflater) {
		super(pageView, layoutInflater);
		model = new DemandDetailContactBuyerModel(this, this);
	}

	@Override
	protected String doInBackground() {
		return null;
	}


	@Override
	protected void updateView(String result) {
		
	}

	
	public void switchFragmentView(int resId) {
		view.switchFragmentView(resId);
	}

	public List<ImageBean> getImageDatas() {
		imageDatas = ((DemandDetailContactBuyerModel) model).getImageDatas();
		return imageDatas;
	}

}
