/*
 * Looks up the deliveries of an order by order code and confirms receipt of one delivery. The
 * reply from obtainData is parsed by parseResultData into an OrderDetailBean. confirmData takes a
 * DeliveryBean and a quantity, uses getCompleteBody to turn them into a map, and posts that map as
 * a single body entry.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.OrderDetailBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认收货model
 */

public class OrderGoodsReceiveModel extends BaseModel {

    public OrderGoodsReceiveModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * The string argument is sent under the key orderCode.
     */
    public String obtainData(String orderID) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/orderDelivery/selectByOrderCode");
        conn.putBody("orderCode", orderID);
        return conn.doPost();
    }

    /**
     * The whole delivery record goes under one orderDelivery key instead of as separate body
     * fields.
     */
    public String confirmData(int num, OrderDetailBean.DeliveryBean bean) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/orderDelivery/confirm");
        conn.putBody("orderDelivery", getCompleteBody(num, bean));
        return conn.doPost();
    }

    /**
     * Copies id, orderCode and sendNo from the bean, fixes isReceive to "1" and turns num into
     * text, so num 3 gives receiveQuantity "3". A null bean throws as soon as its getters are
     * called.
     */
    public Map getCompleteBody(int num, OrderDetailBean.DeliveryBean bean) {
        Map map = new HashMap();
        map.put("id", bean.getId());
        map.put("isReceive", "1");
        map.put("orderCode", bean.getOrderCode());
        map.put("sendNo", bean.getSendNo());
        map.put("receiveQuantity", num + "");
        return map;
    }

        @Override
    public Object parseResultData(String resultData) {
        OrderDetailBean bean = null;
        try {
            bean = FastJsonUtils.getSingleBean(resultData, OrderDetailBean.class);
        } catch (Exception e) {
            bean = null;
            e.printStackTrace();
            Log.d("sss", "execption : " + e.getMessage());
        }
        return bean;
    }
}
