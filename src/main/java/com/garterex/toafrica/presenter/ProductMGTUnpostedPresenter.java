/*
 * Presenter for the unposted product list that only builds its ProductMGTUnpostedModel. Whatever
 * requestMode holds, doInBackground returns null and updateView makes no change to the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.ProductMGTUnpostedModel;
import com.garterex.toafrica.view.IProductMGTUnpostedView;

public class ProductMGTUnpostedPresenter extends
		BaseFragmentPresenter<IProductMGTUnpostedView, ProductMGTUnpostedModel, String> {

	public ProductMGTUnpostedPresenter(IFragmentView activity,
									   LayoutInflater inflater) {
		super(activity, inflater);
		model = new ProductMGTUnpostedModel(this, this);
	}

	@Override
	protected String doInBackground() {
		String temp = null;
		switch (requestMode) {
		// No model call is made here, so updateView always receives null.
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
