/*
 * Fetches a supplier's contact information with a blocking POST keyed by supplier id, then turns
 * the raw response text into a JSONObject. Callers run getAboutSupplierData first and pass its
 * returned string to parseResultData.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutSupplierModel extends BaseModel {


    public AboutSupplierModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    public String getAboutSupplierData(long supplierId) {
        // Clears what the inherited conn kept from an earlier request, so parameters from a
        // previous call are not sent with this one.
        conn.reset();
        conn.setFullURL("http://api.market.example/mall-api");
        conn.setMethod("/eshop/contactinfo");
        conn.putBody("supplierId", supplierId);
        return conn.doPost();
    }

    /**
     * 解析供应商信息
     *
     * @param resultData
     * @return
     */
    @Override
    public Object parseResultData(String resultData) {
        // 创建JSONObject对象
        JSONObject jsonObject = null;
        // Malformed or empty text makes the constructor throw; the method then returns null rather
        // than rethrowing, so callers must check for null.
        try {
            jsonObject = new JSONObject(resultData);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }
}
