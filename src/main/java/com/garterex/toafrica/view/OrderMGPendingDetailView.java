/*
 * View contract for a pending order's detail: it receives the order bean, a map of region names,
 * and whether cancelling the order succeeded.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;

import java.util.Map;

public interface OrderMGPendingDetailView extends IView{
    void toCancelResultPage(boolean isCancelOrderSuccess);
    void updateRegionData(Map<String, String> allRegionsName);
    void updateResultView(OrderMGCommonBean result);

}
