/*
 * Pairs a FastApplyCEUModel with its view and holds no request logic: doInBackground always
 * returns null and updateView does nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.activity.BaseWizardPagerActivity;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.FastApplyCEUModel;
import com.garterex.toafrica.view.IFastApplyCEUView;

public class FastApplyCEUPresenter extends
		BasePresenter<IFastApplyCEUView, FastApplyCEUModel, String> {

	public FastApplyCEUPresenter(IFastApplyCEUView view,
			LayoutInflater layoutInflater) {
		super(view, layoutInflater);
		model = new FastApplyCEUModel(this, this);
	}
	
	/**
	 * Same as the two-argument constructor, but it also stores the wizard pager activity in the
	 * inherited activity field before building the model.
	 */
	public FastApplyCEUPresenter(IFastApplyCEUView view,
			LayoutInflater layoutInflater, BaseWizardPagerActivity activity) {
		super(view, layoutInflater);
		this.activity = activity;
		model = new FastApplyCEUModel(this, this);
	}

	@Override
	protected String doInBackground() {
		return null;
	}

	@Override
	protected void updateView(String backgroundResult) {
	}

}
