/*
 * Lists and batch-deletes a user's favorites through blocking posts on the shared conn, each of
 * which returns the raw response string. The favorite type string is sent as type, and the caller
 * picks the parser: products, suppliers, or the generic BaseResultBean. Every parser prints and
 * swallows exceptions and returns null in that case.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiFavoriteProductBean;
import com.garterex.toafrica.model.bean.ParseMultiSupplierBean;

public class FavoriteModel extends BaseFragmentModel<Object> {

    public FavoriteModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    public String getResultData(int userId, String favoriteFlag) {
        conn.setFullURL("http://api.tradeapp.example/mall-api");
        conn.setMethod("/favorite/myFavorites");

        // userId is sent as its decimal string rather than as a number, here and in the delete
        // request.
        conn.putBody("userId", userId + "");
        conn.putBody("type", favoriteFlag);

        return conn.doPost();
    }

    /**
     * Returns null for any input; the typed methods below do the actual parsing.
     */
    @Override
    public Object parseResultData(String data) {
        return null;
    }

    public ParseMultiFavoriteProductBean parseProductResultData(String data) {
        ParseMultiFavoriteProductBean resultBean = null;
        try {
            resultBean = FastJsonUtils.getSingleBean(data, ParseMultiFavoriteProductBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBean;
    }

    public ParseMultiSupplierBean parseSupplierResultData(String data) {
        ParseMultiSupplierBean resultBean = null;
        try {
            resultBean = FastJsonUtils.getSingleBean(data, ParseMultiSupplierBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBean;
    }

    /**
     * contentIds is passed through unchanged as a single body field, alongside the same userId and
     * type fields the list request uses.
     */
    public String getResultData(String contentIds, int userId, String favoriteFlag) {
        conn.setFullURL("http://api.tradeapp.example/mall-api");
        conn.setMethod("/favorite/batchDelete");

        conn.putBody("contentIds", contentIds);
        conn.putBody("userId", userId + "");
        conn.putBody("type", favoriteFlag);

        return conn.doPost();
    }

    public BaseResultBean parseData(String data) {
        BaseResultBean resultBean = null;
        try {
            resultBean = FastJsonUtils.getSingleBean(data, BaseResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBean;
    }
}
