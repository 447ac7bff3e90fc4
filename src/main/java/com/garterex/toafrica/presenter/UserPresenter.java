/*
 * A fragment presenter that only supplies a list adapter: setListAdapter wraps the model's data in
 * a UserListAdapter and gives it to the view. Both task hooks are empty, so running a task here
 * fetches nothing and updates nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.UserListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.UserModel;
import com.garterex.toafrica.view.IUserView;

/**
 * 中间层
 */
public class UserPresenter extends BaseFragmentPresenter<IUserView, UserModel, String> {


	public UserPresenter(IFragmentView view, LayoutInflater layoutInflater) {
		super(view, layoutInflater);
		this.model = new UserModel(this, this);
	}

	@Override
	public void setListAdapter() {
		// The adapter is built over the model's data as returned at this call.
		this.baseAdapter = new UserListAdapter(layoutInflater, ((UserModel) model).getData());
		this.view.setListAdapter(baseAdapter);
	}

	@Deprecated
	@Override
	protected void updateView(String obj) {

	}

	@Deprecated
	@Override
	protected String doInBackground() {
		return null;
	}

}
