/*
 * Presenter for the favorites container screen. Its constructor only calls the base constructor
 * and sets no model, and both task hooks are empty, with doInBackground returning null.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.FavoriteSumModel;
import com.garterex.toafrica.view.IFavoriteSumView;

/**
 * 收藏夹的Presenter
 */
public class FavoriteSumPresenter extends
		BaseFragmentPresenter<IFavoriteSumView, FavoriteSumModel, String> {

	public FavoriteSumPresenter(IFragmentView view,
			LayoutInflater layoutInflater) {
		super(view, layoutInflater);
	}

	@Override
	protected String doInBackground() {
		return null;
	}

	@Override
	protected void updateView(String backgroundResult) {		
	}
}
