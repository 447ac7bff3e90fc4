/*
 * Builds and sends the requests for the current user's published quotes and turns the JSON replies
 * into beans. Each request method resets the inherited conn, sets the API base and a path, adds
 * body fields, and returns the raw reply from doPost. The matching parse method is then called
 * with that string. Calls must not overlap, because every method reuses the same conn.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;

public class BuyDemandQuotePublishedListModel extends BaseModel {

    private static final String TAG = "BuyDemandQuotePublishedListModel";

    public BuyDemandQuotePublishedListModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    //查看我已发布的Quote
    public String getQuoteDatas(int pageNo, int pageSize) {

        // The reset must come first because conn is shared by every method here. Without it, the
        // path or body fields of an earlier request could be sent again.
        conn.reset();
        String URL = "http://api.mall.example/mall-api";
        conn.setFullURL(URL);

        String method = "/quote/list";
        conn.setMethod(method);
        // A logged-in user is required: if getUserInfoBean() returns null, this line throws before
        // any request is sent.
        int userId = CommonConstants.getUserInfoBean().getId();
        conn.putBody("userId", userId);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", pageSize);
        // isMqQuote is always sent as 0, so the caller cannot choose it here.
        conn.putBody("isMqQuote", 0);

        return conn.doPost();
    }

    //解析ParseMultiBuyDemandQuoteBuyerDataBean
    public ParseMultiBuyDemandQuoteBuyerDataBean parseQuoteDatas(String result) {
        ParseMultiBuyDemandQuoteBuyerDataBean data = null;
        try {
            // Any parse failure is caught below, so the method returns null rather than throwing,
            // and callers must check for null.
            data = FastJsonUtils.getSingleBean(result, ParseMultiBuyDemandQuoteBuyerDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    //[ QUOTE ] 删除我已发布的quote   -- POST
    public String deleteQuoteData(int quoteId) {
        conn.reset();
        String URL = "http://api.mall.example/mall-api";
        conn.setFullURL(URL);

        // The quote id travels only in the path, so the body stays empty after the reset. For
        // example, id 42 gives "/quote/delete/42".
        String method = "/quote/delete/" + quoteId;
        conn.setMethod(method);

        return conn.doPost();
    }

    /**
     * 解析 删除我已发布的quote项 结果
     */
    public Object parseDeleteResult(String result) {
        BaseResultBean data = null;
        try {
            // On failure the exception message is logged under TAG and null is returned, so a null
            // result means the reply could not be mapped, not that the delete failed on the
            // server.
            data = FastJsonUtils.getSingleBean(result, BaseResultBean.class);
        } catch (Exception e) {
            Log.d(TAG , String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return data;
    }

}
