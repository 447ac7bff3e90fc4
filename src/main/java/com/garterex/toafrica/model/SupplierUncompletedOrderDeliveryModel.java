/*
 * Loads an uncompleted order's detail and submits its delivery. Both methods reset the shared
 * httpCore, set the mall-api base and a method path, fill the body and post with progress to the
 * caller's RequestCallback. parseResultData always returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.bean.SupplierOrderDeliveryBean;

public class SupplierUncompletedOrderDeliveryModel extends BaseFragmentModel<Object> {

    @Override
    public Object parseResultData(String resultData) {
        return null;
    }

    public void getOrderDetail(RequestCallback<?> requestCallback, int userId, int orderId){
        httpCore.reset();
        httpCore.setFullUrl("http://api.shop.example/mall-api");
        httpCore.setMethod("/order/detail");
        // pageNo is fixed at 1 for a single order's detail, and userId is passed in by the caller.
        httpCore.putBody("pageNo",1);
        httpCore.putBody("userId",userId);
        httpCore.putBody("orderId",orderId);
        httpCore.doProgressPost(requestCallback);
    }

    /**
     * Sends the delivery fields from deliveryBean unchanged: the per-item quantity, weight and
     * volume strings, the freight fee, and the order, logistics and delivery objects. Unlike
     * SupplierOrderDetailModel.confirmOrder, neither itemIdPrice nor userId is sent.
     */
    public void deliveryOrderToGenerateInvoice(RequestCallback<?> requestCallback, SupplierOrderDeliveryBean deliveryBean){
        httpCore.reset();
        httpCore.setFullUrl("http://api.shop.example/mall-api");
        httpCore.setMethod("/order/deliver");

        httpCore.putBody("itemIdQuantity",deliveryBean.getItemIdQuantity());
        httpCore.putBody("itemIdTotalWeight",deliveryBean.getItemIdTotalWeight());
        httpCore.putBody("itemIdTotalVolume",deliveryBean.getItemIdTotalVolume());

        httpCore.putBody("freightFee",deliveryBean.getFreightFee());

        httpCore.putBody("order",deliveryBean.getOrder());
        httpCore.putBody("orderLogistics",deliveryBean.getOrderLogistics());
        httpCore.putBody("orderDelivery",deliveryBean.getOrderDelivery());

        httpCore.doProgressPost(requestCallback);
    }

}
