/*
 * Fetches a supplier's shop categories from the eshop list endpoint and extracts the category
 * roots from the JSON reply. getResultData returns the raw reply, which getCategoryData then
 * parses.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseSupplierCategoryBeen;
import com.garterex.toafrica.model.bean.SupplierCategoryBeen;

import java.util.ArrayList;

public class SupplierCategoryModel extends BaseModel {
    public SupplierCategoryModel(INetWorkExcetpionHandler httpHandler,IJsonParseExceptionHandler parseHandler){
        super(httpHandler, parseHandler);
    }

    public String getResultData(String keywords, int page, int pageSize, String brandIds, long merId, String categryId){
        conn.reset();
        conn.setFullURL("http://api.shopmall.example/mall-api");
        conn.setMethod("/eshop/list");
        conn.putBody("keywords", keywords);
        // Only keywords, page, supplierId and target go into the body: merId becomes supplierId
        // and categryId becomes target.
        conn.putBody("page", page);
        conn.putBody("supplierId", merId);
        conn.putBody("target", categryId);
        String s =  conn.doPost();
        // Writes the raw reply to the debug log under tag ABB before returning it.
        Log.d("ABB", s + ">>>>>>>>>>>>>");
        return s;
    }

    public ArrayList<SupplierCategoryBeen> getCategoryData(String backgroundResult){
        ParseSupplierCategoryBeen result=null;
        try {
            result= FastJsonUtils.getSingleBean(backgroundResult, ParseSupplierCategoryBeen.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when parsing throws, otherwise whatever getRoots holds.
        return result != null ? result.getRoots() : null;
    }

}
