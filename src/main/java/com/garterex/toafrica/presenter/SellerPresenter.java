/*
 * Sets up a seller screen's grid: setGridAdapter builds a BuyLifeAssistantGridAdapter from the
 * model's grid data and gives it to the view. The background and update steps have only an empty
 * mode -1 branch, so a started task yields a null result and no view change.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.BuyLifeAssistantGridAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.SellerModel;
import com.garterex.toafrica.view.ISellerView;

public class SellerPresenter extends
		BaseFragmentPresenter<ISellerView, SellerModel, String> {

	public SellerPresenter(IFragmentView activity, LayoutInflater inflater) {
		super(activity, inflater);
		model = new SellerModel(this, this);
	}

	@Override
	public void setGridAdapter() {
		// Unlike the release presenter, this adapter is handed straight to the view and is not
		// stored in baseAdapter.
		BuyLifeAssistantGridAdapter adapter = new BuyLifeAssistantGridAdapter(
				layoutInflater, model.getGridAdapterData());
		view.setGridAdapter(adapter);

	}

	@Override
	protected String doInBackground() {
		String temp = null;
		switch (requestMode) {
		case -1:

			break;
		}
		return temp;
	}

	@Override
	protected void updateView(String result) {
		switch (requestMode) {
		case -1:

			break;
		}
	}

}
