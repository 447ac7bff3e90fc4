/*
 * Fetches, deletes and cancels a published quote with blocking calls on conn. Each call returns
 * the raw response text. A caller passes that text to the matching parser: parseQuoteDetailData
 * for a detail, parseResult for a delete or cancel reply. Both parsers return null on any error.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

import org.json.JSONObject;

public class BuyDemandQuotePublishedItemDetailModel extends BaseModel {
    private static final String TAG = "BuyDemandQuotePublishedItemDetailModel";

    public BuyDemandQuotePublishedItemDetailModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonException) {
        super(netWorkExcetpionHandler, jsonException);
    }


    /**
     * The id is part of the path, so 7 gives "/quote/view/7". No body fields are sent.
     */
    public String getQuoteDetailData(int id) {
        conn.reset();
        conn.setFullURL("http://api.tradehub.example/mall-api");
        conn.setMethod("/quote/view/" + id);
        String result = conn.doPost();
        return result;
    }

    public Object parseQuoteDetailData(String resultString) {
        BuyDemandQuoteBuyerDataBean publishedListBeans = null;
        try {
            // Uses org.json here. getString throws when "data" is missing, and the catch then
            // returns null. The data value is read as text and parsed again into the bean.
            JSONObject jsonObject = new JSONObject(resultString);
            String data = jsonObject.getString("data");
            publishedListBeans = FastJsonUtils.getSingleBean(data, BuyDemandQuoteBuyerDataBean.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return publishedListBeans;
    }

    /**
     * Deletes by putting the id in the path, so 7 gives "/quote/delete/7". No body is sent.
     */
    public String deleteQuoteData(int id) {
        conn.reset();
        conn.setFullURL("http://api.tradehub.example/mall-api");
        conn.setMethod("/quote/delete/" + id);
        String result = conn.doPost();
        return result;
    }

    /**
     * Turns a delete or cancel reply into a BaseResultBean. If parsing fails, the message is
     * logged and null is returned.
     */
    public Object parseResult(String resultString) {
        BaseResultBean resultBean = null;

        try {
            resultBean = FastJsonUtils.getSingleBean(resultString, BaseResultBean.class);
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

        return resultBean;
    }

    /**
     * Unlike deleteQuoteData, this posts the id and a status of 0 in the body to
     * "/quote/updateStatus".
     */
    public String cancelQuoteData(int id) {
        conn.reset();
        conn.setFullURL("http://api.tradehub.example/mall-api");
        conn.setMethod("/quote/updateStatus");
        conn.putBody("id", id);
        conn.putBody("status", 0);
        String result = conn.doPost();
        return result;
    }


}
