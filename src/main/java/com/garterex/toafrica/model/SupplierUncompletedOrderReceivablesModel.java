/*
 * Reads and confirms the payment receivable records of a goods order, keyed by goodsOrderCode.
 * Each call resets the shared httpCore, posts to a collectingOrder method with progress and
 * reports through the RequestCallback, which here is the last parameter. parseResultData always
 * returns null.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;

public class SupplierUncompletedOrderReceivablesModel extends BaseFragmentModel<Object> {

    @Override
    public Object parseResultData(String resultData) {
        return null;
    }

    public void getPaymentReceivables( String goodsOrderCode,  RequestCallback<?> requestCallback){
        httpCore.reset();
        httpCore.setFullUrl("http://api.shop.example/mall-api");
        httpCore.setMethod("/collectingOrder/selectByGoodsOrderCode");
        httpCore.putBody("goodsOrderCode",goodsOrderCode);
        httpCore.doProgressPost(requestCallback);
    }

    public void confirmPaymentReceivables( String goodsOrderCode,  String id,  RequestCallback<?> requestCallback){
        httpCore.reset();
        httpCore.setFullUrl("http://api.shop.example/mall-api");
        httpCore.setMethod("/collectingOrder/confirm");
        httpCore.putBody("goodsOrderCode",goodsOrderCode);
        httpCore.putBody("id",id);
        // Confirmation always posts the fixed orderStatus "5" as a string, together with the
        // record id and the order code.
        httpCore.putBody("orderStatus","5");
        httpCore.doProgressPost(requestCallback);
    }

}
