/*
 * View contract for a delivery address form, with separate BaseResultBean callbacks for adding and
 * modifying, plus region data parsed as ParseMultiCountryBean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiCountryBean;

public interface IOrderDeliveryAddressNewView extends IView {
    void addDeliveryAddressResult(BaseResultBean bean);
    void modifyDeliveryAddressResult(BaseResultBean bean);

    void obtainRegionDataResult(ParseMultiCountryBean response);
}
