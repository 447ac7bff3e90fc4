/*
 * View contract that receives a parsed list of delivery addresses and, separately, the
 * BaseResultBean from a delete request.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.ParseMultiOrderDABean;

public interface IOrderDeliveryAddressView extends IView {
    
    void orderDAResult(ParseMultiOrderDABean addresses);
    void deleteDelivertyResult(BaseResultBean result);
    


}
