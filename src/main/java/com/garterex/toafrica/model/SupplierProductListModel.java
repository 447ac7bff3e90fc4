/*
 * Searches a supplier's shop goods and parses the results. getResultData builds a synchronous post
 * on the shared conn and returns the raw JSON text, which the caller then passes to
 * parseResultData to get a SearchGoodsListBeen. getCategoryData turns category JSON into a list of
 * SupplierCategoryBeen. Parse failures are printed and end as null, so callers must check for
 * null.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;
import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseSupplierCategoryBeen;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;
import com.garterex.toafrica.model.bean.SupplierCategoryBeen;

import java.util.ArrayList;

public class SupplierProductListModel extends BaseModel{

    public SupplierProductListModel(INetWorkExcetpionHandler handler,
                                    IJsonParseExceptionHandler jsonHandler) {
        super(handler, jsonHandler);
    }

    public String getResultData(String requestKey, int page, int pageSize, String tag,
                                String requestValue, String requestOrder, long supplierKey, String target) {
        conn.reset();
        conn.setFullURL("http://api.shop.example/mall-api");
        conn.setMethod("/eshop/list");
        // tag picks the field that requestKey fills: "keywords" sends it as keywords, "cartId"
        // sends it as categoryId, and any other tag sends neither. tag must not be null, or equals
        // throws NullPointerException.
        if(tag.equals("keywords")){
            conn.putBody("keywords",requestKey);
        }else if(tag.equals("cartId")){
            conn.putBody("categoryId",requestKey);
        }
        conn.putBody("sort",requestValue);
        conn.putBody("page",page);
        conn.putBody("supplierId",supplierKey);
        conn.putBody("target",target);
        // order is optional and is left out of the body when requestOrder is null or empty.
        if(!TextUtils.isEmpty(requestOrder)){
            conn.putBody("order",requestOrder);
        }
        // doPost returns the response text, which is logged under the tag "ABB" before being
        // handed back.
        String resp=conn.doPost();
        Log.d("ABB",resp);
        return resp;
    }

    @Override
    public Object parseResultData(String resultData) {
        SearchGoodsListBeen singleBean = null;
        try {
            // If FastJsonUtils throws, the exception is printed and singleBean stays null, which
            // is then returned.
            singleBean = FastJsonUtils.getSingleBean(resultData, SearchGoodsListBeen.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return singleBean;
    }


    public ArrayList<SupplierCategoryBeen> getCategoryData(String str) {
        ParseSupplierCategoryBeen singleBean = null;
        try {
            singleBean = FastJsonUtils.getSingleBean(str, ParseSupplierCategoryBeen.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null rather than an empty list when the JSON cannot be parsed.
        return singleBean != null ? singleBean.getRoots() : null;
    }
}
