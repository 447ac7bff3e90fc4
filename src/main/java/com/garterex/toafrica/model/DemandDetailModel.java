/*
 * Builds the server requests for a single buy demand and reads their responses. It fetches the
 * demand's detail by buyId, deletes the demand, and sets its status to cancelled. Each request
 * method reconfigures the inherited conn (reset, URL, method path, body) and returns the raw
 * string from doPost. Callers pass that string to parseResultData to get a
 * ParseSingleBuyDemandDetailBean, or to isResultSuccess to check the outcome.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DemandDetailModel extends BaseFragmentModel<ParseSingleBuyDemandDetailBean> {

    private static final String TAG = "DemandDetailModel";

    public DemandDetailModel(INetWorkExcetpionHandler INetWorkExcetpionHandler, IJsonParseExceptionHandler IJsonParseExceptionHandler) {
        super(INetWorkExcetpionHandler, IJsonParseExceptionHandler);
    }

    /**
     * Posts buyid under the key buyId to the view path, logs the raw JSON and returns it; parsing
     * is left to parseResultData.
     */
    @Override
    public String getResultData(long buyid) {
        conn.reset();
        conn.setFullURL("http://api.shop.example/mall-api");
        conn.setMethod("/buy/view");
        conn.putBody("buyId", buyid);
        String responeJson = conn.doPost();//获取服务器返回号数据
        Log.d(TAG, "===> result : " + responeJson);
        return responeJson;
    }

    @Override
    public ParseSingleBuyDemandDetailBean parseResultData(String result) {
        // Stays null when FastJsonUtils throws, so a malformed response yields null instead of an
        // exception; callers must null-check the result.
        ParseSingleBuyDemandDetailBean parseSingleBuyDemandDetailBean = null;
        try {
            parseSingleBuyDemandDetailBean = FastJsonUtils.getSingleBean(result,
                    ParseSingleBuyDemandDetailBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseSingleBuyDemandDetailBean;
    }

    /**
     * 判断返回数据是否成功
     */
    public boolean isResultSuccess(String result) {
        // Both checks must pass: message exactly "Success." and code 1. A response that is not
        // valid JSON, or lacks either key, throws JSONException and returns false. For example
        // {"code":1,"message":"OK"} returns false.
        String msg = null;
        int code = -1;
        try {
            JSONObject jsonObject = new JSONObject(result);

            msg = jsonObject.getString("message");
            code = jsonObject.getInt("code");

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        if ("Success.".equals(msg) && code == 1) {
            return true;
        } else {
            return false;
        }
    }

    public String deleteBuyLead(long id) {
        conn.reset();
        conn.setFullURL("http://api.shop.example/mall-api");//获取服务器URL
        conn.setMethod("/buy/deleteBuyById");//补充地址
        // The delete request carries only the id; the response comes back unparsed, so check it
        // with isResultSuccess.
        conn.putBody("id", id);
        String responeJson = conn.doPost();//获取服务器返回号数据
        return responeJson;
    }

    public String cancelBuyLead(long id) {
        conn.reset();
        conn.setFullURL("http://api.shop.example/mall-api");//获取服务器URL
        conn.setMethod("/buy/updateStatusOfBuy");//补充地址
        conn.putBody("id", id);
        //设置状态为4,标识取消状态
        conn.putBody("status", 4);
        String responeJson = conn.doPost();//获取服务器返回号数据
        return responeJson;
    }

}
