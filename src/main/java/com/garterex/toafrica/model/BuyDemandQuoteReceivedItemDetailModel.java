/*
 * Fetches one received quote by id and maps the object under the reply's "data" key into a
 * BuyDemandQuoteBuyerDataBean. The reply from getQuoteDetailData is meant to be passed straight to
 * parseQuoteDetailData.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

import org.json.JSONObject;

public class BuyDemandQuoteReceivedItemDetailModel extends BaseModel {
    public BuyDemandQuoteReceivedItemDetailModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    //获取收到的quote 查看详情数据
    public String getQuoteDetailData(int quoteId) {
        conn.reset();
        String URL = "http://api.mall.example/mall-api";
        conn.setFullURL(URL);
        // The id sits in the path, e.g. 7 gives "/quote/view/7", and no body fields are added.
        String method = "/quote/view/" + quoteId;
        conn.setMethod(method);
        return conn.doPost();
    }

    public Object parseQuoteDetailData(String result) {

        BuyDemandQuoteBuyerDataBean data = null;
        String dataStr = null;
        try {
            // Only the "data" member is mapped, so the outer envelope is dropped. If the reply is
            // not a JSON object or has no "data" key, JSONException is caught below and null is
            // returned.
            dataStr = new JSONObject(result).getString("data");
            data = FastJsonUtils.getSingleBean(dataStr, BuyDemandQuoteBuyerDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

}
