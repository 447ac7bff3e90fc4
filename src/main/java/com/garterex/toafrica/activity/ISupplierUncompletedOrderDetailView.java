/*
 * Fragment view callbacks for an order detail screen: one delivers a loaded OrderDetailBean, one
 * reports the failing URL with its IOException, and three signal back, payment and delivery
 * actions.
 */
package com.garterex.toafrica.activity;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.OrderDetailBean;

import java.io.IOException;

public interface ISupplierUncompletedOrderDetailView extends IFragmentView {
    void onUpdateOrderDetail(OrderDetailBean orderDetailBean);

    void onFailToGetOrderDetail(String url, IOException e);

    void onBack();

    void onReceivePayment();

    void onDeliveryGood();

}
