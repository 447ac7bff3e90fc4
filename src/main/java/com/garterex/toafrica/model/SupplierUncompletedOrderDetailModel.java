/*
 * Loads the detail of one uncompleted order for the supplier. getOrderDetail resets the shared
 * httpCore and posts pageNo 1 with the given userId and orderId to the order detail method with
 * progress, and the result goes only to the RequestCallback. parseResultData always returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;

public class SupplierUncompletedOrderDetailModel extends BaseFragmentModel<Object> {

    @Override
    public Object parseResultData(String resultData) {
        return null;
    }

    public void getOrderDetail(RequestCallback<?> requestCallback, int userId, int orderId){
        httpCore.reset();
        httpCore.setFullUrl("http://api.shop.example/mall-api");
        httpCore.setMethod("/order/detail");
        httpCore.putBody("pageNo",1);
        httpCore.putBody("userId",userId);
        httpCore.putBody("orderId",orderId);
        httpCore.doProgressPost(requestCallback);
    }

}
