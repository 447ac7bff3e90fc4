/*
 * Builds a paged buyer-order-list request on the inherited conn and returns the reply string from
 * doPost. parseResultData turns that string into a BuyerListSumBean. The two steps are separate
 * calls, with the caller passing the reply from one to the other.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.BuyerListSumBean;

/**
 * 按订单状态及筛选条件获取买家订单列表的model
 */
public class OrderMGPendingListModel extends BaseFragmentModel<Object> {

    public OrderMGPendingListModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * Fetches a page of the buyer's orders. orderStatus is all, pending, unfinished, complete or
     * cancel; the filters after it may be null.
     */
    public String obtainData(int userId, int pageNo, int pageSize, int isDelete, String orderStatus,
                             String paymentStatus, String shippingStatus, String supplierUserName,
                             String orderCode, String beginTime, String endTime) {
        // Each call starts with conn.reset() before setting the address and the fields.
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/buyerList");
        conn.putBody("userId", userId);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", pageSize);
        conn.putBody("isDelete", isDelete);
        // Null filters are handed to putBody as they are; how conn sends a null is up to conn.
        conn.putBody("orderStatus", orderStatus);
        conn.putBody("paymentStatus", paymentStatus);
        conn.putBody("shippingStatus", shippingStatus);
        conn.putBody("supplierUserName", supplierUserName);
        conn.putBody("orderCode", orderCode);
        conn.putBody("beginTime", beginTime);
        conn.putBody("endTime", endTime);
        return conn.doPost();
    }

    @Override
    public Object parseResultData(String resultData) {
        BuyerListSumBean bean = null;
        try {
            // A parse failure is printed and yields null, so callers must check the result.
            bean = FastJsonUtils.getSingleBean(resultData, BuyerListSumBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
