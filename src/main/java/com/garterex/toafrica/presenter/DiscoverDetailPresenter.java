/*
 * Presenter that sends an add action for a light app. addAction stores the user id, user name, app
 * key and app id, sets the add mode and calls exeuteMultiTasks. doInBackground sends those values
 * through the model, and updateView parses the reply into a BaseResultBean for view.addResult.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.DiscoverDetailModel;
import com.garterex.toafrica.view.IDiscoverDetailView;

public class DiscoverDetailPresenter extends
		BasePresenter<IDiscoverDetailView, DiscoverDetailModel, String> {
	private static final int REQUEST_MODE_ADD = 0x65;
	private int userId;
	private String userName;
	private String appKey;
	private int lightAppId;

	public DiscoverDetailPresenter(IDiscoverDetailView view,
			LayoutInflater inflater) {
		super(view, inflater);
		model = new DiscoverDetailModel(this, this);
	}

	public void addAction(int userId, String userName, String appKey,
			int lightAppId) {
		// All four fields are set before exeuteMultiTasks, because doInBackground reads them from
		// the fields and not from arguments.
		this.requestMode = REQUEST_MODE_ADD;
		this.userId = userId;
		this.userName = userName;
		this.appKey = appKey;
		this.lightAppId = lightAppId;
		super.exeuteMultiTasks();
	}

	@Override
	protected String doInBackground() {
		// Any mode other than add returns null here, and updateView skips that mode as well.
		switch (requestMode) {
		case REQUEST_MODE_ADD:
			return model.addAction(userId, userName, appKey, lightAppId);
		default:
			return null;
		}
	}

	@Override
	protected void updateView(String backgroundResult) {
		switch (requestMode) {
		case REQUEST_MODE_ADD:
			view.addResult((BaseResultBean) model
					.parseResultData(backgroundResult));
			break;
		default:
			break;
		}
	}

}
