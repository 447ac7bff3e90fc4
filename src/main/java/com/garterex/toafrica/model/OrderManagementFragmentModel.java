/*
 * Requests the buyer's order counts from selectInfosCount on the inherited conn and returns the
 * reply string. parseResultData turns that string into a ParseMultiOrderManagementBean.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiOrderManagementBean;

/**
 * 获取买家各状态订单数量的model
 */
public class OrderManagementFragmentModel extends BaseModel {

    public OrderManagementFragmentModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * Fetches the buyer's order counts per status (paymentNum, prepareNum, shipNum, completeNum,
     * cancelNum).
     */
    public String obtianData(String userId) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/selectInfosCount");
        // userId is a String here, while the order-list models send it as an int.
        conn.putBody("userId", userId);
        return conn.doPost();
    }

    @Override
    public Object parseResultData(String resultData) {
        ParseMultiOrderManagementBean bean = null;
        try {
            // Any parse exception is printed and gives null, so callers must check for null.
            bean = FastJsonUtils.getSingleBean(resultData, ParseMultiOrderManagementBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
