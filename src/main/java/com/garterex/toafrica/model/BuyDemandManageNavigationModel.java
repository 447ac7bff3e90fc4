/*
 * Fetches three counts for one user: purchase requests they published, quotes they published and
 * quotes they received. Each count comes back as a raw response string, and parseCountData turns
 * any of those strings into a number. The three getters share conn, and each one resets it before
 * building its request.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyDemandManageNavigationModel extends BaseFragmentModel<Object> {
    private static final String TAG = BuyDemandManageNavigationModel.class.getSimpleName();

    public BuyDemandManageNavigationModel(INetWorkExcetpionHandler netWorkListener, IJsonParseExceptionHandler jsonParseListener) {
        super(netWorkListener, jsonParseListener);
    }

    /**
     * 解析服务器请求结果
     *
     * @param resultData 网络请求结果
     * 当前子类没有提供数据解析,外部需要调用已定义的数据解析方法
     */
    @Override
    public Object parseResultData(String resultData) {
        return null;
    }




    /**
     * 获取我发布的求购数量
     *
     * @param userId 用户id
     */
    public String getBuyDemandPublishNum(int userId) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/buy/getBuyCount");

        conn.putBody("userId", userId);

        String result = conn.doPost();
        return result;
    }

    /**
     * 获取我发布的报价数量
     *
     * @param userId 用户id
     */
    public String getBuyQuotePublished(int userId) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/quote/getQuoteCount");

        conn.putBody("userId", userId);
        // The published-quote count is requested with isMqQuote fixed at 0.
        conn.putBody("isMqQuote", 0);

        String result = conn.doPost();
        return result;
    }

    /**
     * 获取我收到的报价数量
     *
     * @param buyUserId 用户id
     */
    public String getBuyQuoteReceived(int buyUserId) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/quote/getReceivedQuotationsCount");

        // The received count is keyed by buyUserId rather than userId, paired with isMqBuy fixed
        // at 0.
        conn.putBody("buyUserId", buyUserId);
        conn.putBody("isMqBuy",0);

        String result = conn.doPost();
        return result;
    }

    /**
     * 公用的解析数值的方法
     *
     * @param result 解析的结果
     * @return int
     */
    public int parseCountData(String result) {
        // 0 is returned on failure as well as for a real zero count, so callers cannot tell the
        // two apart.
        int countResult = 0;
        try {
            JSONObject object = new JSONObject(result);
            String message = object.getString("message");
            int code = object.getInt("code");
            // Both checks must pass: message must be exactly "Success.", full stop included, and
            // code must be 1. For {"code":1,"message":"Success.","count":5} the result is 5; with
            // code 0 it stays 0.
            if ("Success.".equals(message) && code == 1) {
                countResult = object.getInt("count");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, e.getMessage());
        }
        return countResult;
    }
}
