/*
 * Presenter for a grid of discover items with load and delete requests. obtainData uses mode -1
 * with a user id, and deleteAction uses the delete mode with its own user and app ids; both call
 * exeuteMultiTasks. doInBackground calls the matching model method, and updateView parses the
 * reply into a ParseMultiDiscoverBean for either the discover or the delete result on the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.DiscoverGridAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.DiscoverGridModel;
import com.garterex.toafrica.model.bean.DiscoverBean;
import com.garterex.toafrica.model.bean.ParseMultiDiscoverBean;
import com.garterex.toafrica.view.IDiscoverGridView;

import java.util.List;

public class DiscoverGridPresenter extends
		BaseFragmentPresenter<IDiscoverGridView, DiscoverGridModel, String> {
	private static final int REQUEST_MODE_DELETE = 103;
	/**
	 * Delete ids are kept apart from userId, so a delete does not change the user id the next load
	 * sends.
	 */
	private int delUserId;
	private int delLightAppId;
	private int userId;

	public DiscoverGridPresenter(IFragmentView view, LayoutInflater inflater) {
		super(view, inflater);
		model = new DiscoverGridModel(this, this);
	}

	public void addAppendAndDelete(List<DiscoverBean> list) {
		model.addAppendAndDelete(list);
	}

	@Override
	public void setListAdapter(String postResult) {
		List<DiscoverBean> list = (List<DiscoverBean>) model.parseResultData("");
		baseAdapter = new DiscoverGridAdapter(layoutInflater, list);
		view.setListAdapter(baseAdapter);
	}

	public void obtainData(int userId) {
		this.requestMode = -1;
		this.userId = userId;
		super.exeuteMultiTasks();
	}

	public void deleteAction(int userId, int lightAppId) {
		this.requestMode = REQUEST_MODE_DELETE;
		this.delUserId = userId;
		this.delLightAppId = lightAppId;
		super.exeuteMultiTasks();
	}

	@Override
	protected String doInBackground() {
		switch (requestMode) {
		// Mode -1 loads items for userId; the delete mode sends the separate delete ids, and any
		// other mode returns null.
		case -1:
			return model.obtainData(userId);
		case REQUEST_MODE_DELETE:
			return model.deleteAction(delUserId, delLightAppId);
		default:
			return null;
		}
	}

	@Override
	protected void updateView(String backgroundResult) {
		switch (requestMode) {
		case -1:
			// The load and delete replies are parsed by the same model call but reported through
			// different view methods.
			view.discoverResult((ParseMultiDiscoverBean) model
					.parseResultData(backgroundResult));
			break;
		case REQUEST_MODE_DELETE:
			view.deleteResult((ParseMultiDiscoverBean) model
					.parseResultData(backgroundResult));
			break;
		default:
			break;
		}
	}

}
