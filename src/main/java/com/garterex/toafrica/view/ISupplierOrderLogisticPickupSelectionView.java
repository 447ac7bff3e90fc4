/*
 * View contract for choosing a pickup method and a logistics service: it offers pickers, receives
 * AddressListBean and LogisticsServicesBean results, and reports its edit state as a boolean.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;

public interface ISupplierOrderLogisticPickupSelectionView extends IView {

    void onSave();

    void onSelectPickupWays();

    void onSelectLogisticService();

    void updatePickupWaysInfo(AddressListBean addressListBean);

    void updateLogisticServiceInfo(LogisticsServicesBean logisticsServicesBean);

    boolean checkEditState();

    void onBackKeyDown();

    void onBack();
}
