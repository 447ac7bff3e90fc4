/*
 * Lists a user's delivery addresses page by page and deletes one address by ID, both as POSTs
 * through the inherited conn. getResultData overrides the base signature with user, page number
 * and page size, and its response string is fed to parseResultData to get a ParseMultiOrderDABean.
 * deleteDeliveryAddress returns the raw response and has no parser of its own here.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiOrderDABean;

/**
 * 获取和删除收货地址
 */

public class OrderDeliveryAddressModel extends BaseModel {

    public OrderDeliveryAddressModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public String getResultData(int userID, int pageNo, int pageSize) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/address/list");
        conn.putBody("userId", userID);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", pageSize);
        return conn.doPost();
    }

    /**
     * Only the address id goes into the body; no user ID is sent with the delete.
     */
    public String deleteDeliveryAddress(int deliveryAddressID){
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/address/delete");
        conn.putBody("id", deliveryAddressID);

        return conn.doPost();
    }
    @Override
    public Object parseResultData(String resultData) {
        ParseMultiOrderDABean bean = null;
        try {
            bean = FastJsonUtils.getSingleBean(resultData, ParseMultiOrderDABean.class);
        } catch (Exception e) {
            bean = null;
            e.printStackTrace();
        }
        return bean;
    }
}
