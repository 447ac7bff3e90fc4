/*
 * Sends a request that sets an order's status to cancel, together with a close reason ID and a
 * free-text remark, and parses the server reply into a BaseResultBean. closeOrder builds and posts
 * the request through the conn inherited from BaseModel, and the string it returns is what
 * parseResultData expects.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;

/**
 * 关闭交易
 */

public class OrderCloseModel extends BaseModel {

    public OrderCloseModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * closeID is sent as closeTitle and closeReason as closeRemark. The request goes to
     * /order/edit with orderStatus fixed to "cancel" rather than to a separate delete endpoint.
     */
    public String closeOrder(int orderID,int closeID,String closeReason){
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/edit");
        conn.putBody("id", orderID);
        conn.putBody("orderStatus", "cancel");
        conn.putBody("closeTitle",closeID);
        conn.putBody("closeRemark",closeReason);

        return conn.doPost();
    }



    @Override
    public BaseResultBean parseResultData(String resultData) {
        // Any exception during parsing, including malformed JSON, is printed and turns into a null
        // result, so callers must check for null.
        BaseResultBean mObject = null;
        try {
            mObject = FastJsonUtils.getSingleBean(resultData, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mObject = null;
        }
        return mObject;
    }

}
