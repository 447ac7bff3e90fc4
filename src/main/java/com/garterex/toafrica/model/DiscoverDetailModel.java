/*
 * Registers a light app for a user with a blocking post over the shared conn, then parses the raw
 * reply into the generic BaseResultBean.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;

public class DiscoverDetailModel extends BaseModel {

    public DiscoverDetailModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String data) {
        // Any parse exception is printed and swallowed, so callers get null for malformed data
        // instead of an exception.
        BaseResultBean resultBean = null;
        try {
            resultBean = FastJsonUtils.getSingleBean(data, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBean;
    }

    public String addAction(int userId, String userName, String appKey, int itemId) {
        // Resetting first keeps body fields from an earlier request on conn from being sent again;
        // the item id is sent as lightAppId.
        conn.reset();
        conn.setFullURL("http://api.tradeapp.example/mall-api");
        conn.setMethod("/lightAppConfig/add");
        conn.putBody("userId", userId);
        conn.putBody("userName", userName);
        conn.putBody("appKey", appKey);
        conn.putBody("lightAppId", itemId);
        String data = conn.doPost();
        return data;
    }
}
