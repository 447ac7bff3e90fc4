/*
 * Fetches every light app listed for a user with a blocking post and parses the reply into
 * ParseMultiDiscoverListBean.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiDiscoverListBean;

public class DiscoverListModel extends BaseModel {

    public DiscoverListModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String data) {
        // A parse failure prints its stack trace and yields null, so callers must check for null
        // before reading the bean.
        ParseMultiDiscoverListBean discoverBean = null;
        try {
            discoverBean = FastJsonUtils.getSingleBean(data, ParseMultiDiscoverListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return discoverBean;
    }

    public String obtainData(int userId) {
        // The reset clears body fields left on the shared conn by an earlier request before userId
        // is added.
        conn.reset();
        conn.setFullURL("http://api.tradeapp.example/mall-api");
        conn.setMethod("/lightApp/listAllByUserId");
        conn.putBody("userId", userId);
        String data = conn.doPost();
        return data;
    }
}
