/*
 * Loads the country list for the buy-demand filter pages in the background and keeps it grouped in
 * a map. getCountryListData sets the country mode and starts the task. doInBackground fetches and
 * parses the list and stores it in a field, and updateView hands that field to the view. Both task
 * steps act only in that mode.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.BuyDemandFilterBaselModel;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.view.IBuyDemandFilterCountryRegionView;

import java.util.List;
import java.util.Map;

/**
 * Shared presenter of the buy-demand filter pages. The country page loads the country list, split
 * into China and the other countries (same request as BuyDemandPresenter's country mode).
 */
public class BuyDemandFilterBasePresenter extends BaseFragmentPresenter<IFragmentView, BuyDemandFilterBaselModel, String> {

    /**
     * The private mode value for the country request.
     */
    private static final int REQUEST_DEMAND_COUNTRY_DATA = 10005;

    /**
     * Filled on the background thread and read in updateView. It stays null until a request
     * succeeds.
     */
    private Map<String, List<CountryBean>> countryLists;

    public BuyDemandFilterBasePresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new BuyDemandFilterBaselModel(this, this);
    }

    /**
     * The grouped countries arrive in IBuyDemandFilterCountryRegionView.updateCountrySortView.
     */
    public void getCountryListData() {
        requestMode = REQUEST_DEMAND_COUNTRY_DATA;
        exeuteMultiTasksNoDiaLog();
    }

    @Override
    protected String doInBackground() {
        if (requestMode != REQUEST_DEMAND_COUNTRY_DATA) {
            return null;
        }
        BuyDemandFilterBaselModel filterModel = model;
        String result = filterModel.getCountryListData();
        // If the request fails, the field is not cleared, so the view gets the last good map
        // again, or null if no request has succeeded yet.
        if (result != null) {
            countryLists = filterModel.parseCountryListData(result);
        }
        return result;
    }

    @Override
    protected void updateView(String result) {
        // The cast requires the view to implement IBuyDemandFilterCountryRegionView whenever this
        // mode is used; otherwise it throws ClassCastException.
        if (requestMode == REQUEST_DEMAND_COUNTRY_DATA) {
            ((IBuyDemandFilterCountryRegionView) view).updateCountrySortView(countryLists);
        }
    }
}
