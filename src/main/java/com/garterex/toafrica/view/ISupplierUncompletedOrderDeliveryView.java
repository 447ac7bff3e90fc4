/*
 * Fragment view contract for delivering an unfinished order and generating its invoice. Delivery
 * and order detail requests each have a success callback and a failure callback; each failure
 * callback carries the request url and the IOException.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.OrderDeliveryResultBean;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.SupplierOrderDeliveryBean;

import java.io.IOException;

public interface ISupplierUncompletedOrderDeliveryView extends IFragmentView {

    void onSuccessDeliveryAndGenerateInvoice(OrderDeliveryResultBean resultBean);

    void onFailDeliveryAndGenerateInvoice(String url, IOException e);

    /**
     * Asks the view to turn an order's details into the delivery post data.
     */
    SupplierOrderDeliveryBean buildDeliveryPostDataBean(OrderDetailBean orderDetailBean);

    void onGenerateInvoice();

    void updateEditLogisticsInfo();

    void onSelectExpectedDayAfterPayment(String orderPaymentExpectShipmentTime);

    void onSelectExpectedShippingDate();

    void onBack();

    void onUpdateOrderDetail(OrderDetailBean orderDetailBean);

    void onFailToGetOrderDetail(String url, IOException e);
}
