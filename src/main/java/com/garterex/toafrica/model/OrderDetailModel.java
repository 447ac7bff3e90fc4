/*
 * Fetches an order in two ways and has two parsers for the replies. obtainData(orderID) posts to
 * /order/view, and obtainData(orderID, userID, pageNo) posts to /order/detail. parseResultData
 * maps a reply to ParseSingleOrderGoodsBean and parseResultDetailData maps one to OrderDetailBean,
 * so callers pick the parser that fits the endpoint they called.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.ParseSingleOrderGoodsBean;

/**
 * 订单详情页
 */

public class OrderDetailModel extends BaseModel {

    public OrderDetailModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * This request keys the order as id, while the detail request below keys it as orderId.
     */
    public String obtainData(int orderID){
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/view");
        conn.putBody("id", orderID);
        return conn.doPost();
    }

    /**
     * pageNo is sent without any pageSize field.
     */
    public String obtainData(int orderID,int userID,int pageNo){
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/detail");
        conn.putBody("orderId", orderID);
        conn.putBody("userId", userID);
        conn.putBody("pageNo", pageNo);
        return conn.doPost();
    }

    /**
     * A parse failure prints the stack trace and returns null.
     */
    public Object parseResultDetailData(String resultDetailData){
        OrderDetailBean mObject = null;
        try {
            mObject = FastJsonUtils.getSingleBean(resultDetailData,OrderDetailBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mObject = null;
        }
        return mObject;


    }

    @Override
    public Object parseResultData(String resultData) {
        ParseSingleOrderGoodsBean mObject = null;
        try {
            mObject = FastJsonUtils.getSingleBean(resultData, ParseSingleOrderGoodsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mObject = null;
        }
        return mObject;
    }
}
