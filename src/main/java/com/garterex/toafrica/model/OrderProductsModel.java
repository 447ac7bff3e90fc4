/*
 * Reuses OrderGoodsModel's setup and conn, adding a request for the buyerList endpoint with only
 * paging and a status filter. Parsing is left to the parent class.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;

/**
 * 按订单状态获取订单商品列表的model; the reply is parsed like the goods order list
 * (ParseMultiOrderGoodsBean).
 */
public class OrderProductsModel extends OrderGoodsModel {

    public OrderProductsModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * Fetches a page of the buyer's orders with the given status (all, pending, prepare, shiping,
     * refund, complete or cancel).
     */
    public String obtainData(String userId, int isDelete, int pageNo, int pageSize, String orderStatus) {
        // Only these five fields are sent; none of the other list model's filters are included.
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/buyerList");
        // userId is sent as a String here, where OrderMGPendingListModel sends an int.
        conn.putBody("userId", userId);
        conn.putBody("isDelete", isDelete);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", pageSize);
        conn.putBody("orderStatus", orderStatus);
        return conn.doPost();
    }
}
