/*
 * Unwraps the data bean from a buy-demand detail JSON reply. It also requests the service staff
 * user and the followed-message data from two message endpoints. Each request has a callback form
 * on httpCore and a deprecated blocking form on conn that returns the raw reply text.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.mvp.sub.BaseHolderModel;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;

public class BuyContactInfoHolderModel extends BaseHolderModel {
    /**
     * 解析数据
     *
     * @param resultJsonData
     */
    public BuyDemandDetailBean parseResultJsonData(String resultJsonData) {

        //解析接口回调的数据
        ParseSingleBuyDemandDetailBean buyDemandDetailInfoBean;
        try {
            buyDemandDetailInfoBean = FastJsonUtils.getSingleBean(resultJsonData, ParseSingleBuyDemandDetailBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Unwraps the inner detail bean; a parse failure or a null parse result both give null.
        return buyDemandDetailInfoBean == null ? null : buyDemandDetailInfoBean.getData();
    }

    /**
     * 从网络请求服务人员
     *
     * @param callback
     */
    public void getSupportService(RequestCallback<?> callback) {
        // Uses httpCore, resetting it first; the deprecated overloads reset and use conn instead,
        // so the two forms never share request state.
        httpCore.reset();
        httpCore.setFullUrl("http://api.market.example/mall-api");
        httpCore.setMethod("/message/getServiceUser");
        httpCore.doPost(callback);
    }

    /**
     * Blocks the calling thread until the reply arrives and returns its raw text.
     */
    @Deprecated
    public String getSupportService() {
        conn.reset();
        conn.setFullURL("http://api.market.example/mall-api");
        conn.setMethod("/message/getServiceUser");
        return conn.doPost();
    }

    /**
     * 从网络请求关注信息
     *
     * @param callback
     */
    public void getKnowItemsData(RequestCallback<?> callback) {
        // Sends no body fields, only the endpoint; the reply reaches the callback.
        httpCore.reset();
        httpCore.setFullUrl("http://api.market.example/mall-api");
        httpCore.setMethod("/message/getMessageFocus");
        httpCore.doPost(callback);
    }

    @Deprecated
    public String getKnowItemsData() {
        conn.reset();
        conn.setFullURL("http://api.market.example/mall-api");
        conn.setMethod("/message/getMessageFocus");
        return conn.doPost();
    }
}
