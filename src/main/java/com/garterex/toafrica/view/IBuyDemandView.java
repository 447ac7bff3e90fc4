/*
 * Buy demand fragment contract that receives a parsed list of items, a single result bean, and
 * countries grouped under string keys for the country sort view.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.BuyDemandResultBean;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;

import java.util.List;
import java.util.Map;

public interface IBuyDemandView extends IFragmentView {
    public void updateListResult(ParseMultiBuyDemandListItemBean buyDemandListItem);

    public void updateView(BuyDemandResultBean buyDemand);

    public void updateCountrySortView(Map<String, List<CountryBean>> mapData);
}
