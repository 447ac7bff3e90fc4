/*
 * Country and region filter contract: the view is given countries grouped under string keys, can
 * be reset, and returns the selected countries as an ArrayList.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.CountryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IBuyDemandFilterCountryRegionView extends IFragmentView {
    public void updateCountrySortView(Map<String, List<CountryBean>> mapData);
    public void resetCountryRegionFilter();

    public ArrayList<CountryBean> getCountriesSelected();
}
