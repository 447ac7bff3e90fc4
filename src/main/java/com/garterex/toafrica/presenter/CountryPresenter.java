/*
 * Loads the country list through CountryModel and shows it in a CountryListAdapter. obtainData
 * records the selection mode and starts the request. updateView parses the result into the model,
 * builds the adapter with that mode and hides the progress dialog. getDataBeen and the adapter
 * both read the list from the model's getM().getDataList().
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.activity.CountryActivity;
import com.garterex.toafrica.adapter.CountryListAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.CountryModel;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.view.ICountryView;

import java.util.List;

public class CountryPresenter extends BasePresenter<ICountryView, CountryModel, String> {

	private int selectMode;

	public CountryPresenter(ICountryView pageView, LayoutInflater layoutInflater) {
		super(pageView, layoutInflater);
		model = new CountryModel(this, this);
	}

	/**
	 * The view must be a CountryActivity, because it is cast to one to receive the adapter's check
	 * events. selectMode is stored so that updateView can rebuild the adapter with the same mode.
	 */
	public void setListAdapter(int mode) {
		selectMode = mode;

		baseAdapter = new CountryListAdapter(layoutInflater, ((CountryModel) model).getM().getDataList(), mode);
		CountryActivity countryActivity = (CountryActivity) this.view;
		((CountryListAdapter) baseAdapter).setCheckListener(countryActivity);

		this.view.setListAdapter(baseAdapter);
	}

	public void obtainData(int mode) {
		selectMode = mode;
		super.exeuteMultiTasks();
	}

	@Override
	protected String doInBackground() {
		return model.getResultData();
	}

	@Override
	protected void updateView(String result) {
		model.parseResultData(result);
		setListAdapter(selectMode);
		dismissProgressDialog();
	}

	public List<CountryBean> getDataBeen() {
		return ((CountryModel) model).getM().getDataList();
	}

}
