/*
 * Requests a page of a user's orders, optionally limited to a time window, and parses the reply
 * into a ParseMultiOrderGoodsBean. The class extends BaseFragmentModel rather than BaseModel but
 * posts through the same kind of inherited conn. obtainData runs first, and its string goes to
 * parseResultData.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiOrderGoodsBean;

/**
 * 订单商品列表的model
 */

public class OrderGoodsModel extends BaseFragmentModel<Object> {
    /**
     * Values for the timeSample argument of obtainData: 1 adds the oneMonth flag and 2 adds the
     * monthAgo flag.
     */
    public static final int TIME_STAMP_WITHIN = 1;
    public static final int TIME_STAMP_AGA = 2;

    public OrderGoodsModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * userID is a string here, while other order list requests send an int; isDelete and the
     * paging values pass through unchanged.
     */
    public String obtainData(String userID, int isDelete, int pageNo, int pageSize, int timeSample) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/buyerList");
        conn.putBody("userId", userID);
        conn.putBody("isDelete", isDelete);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", pageSize);
        // The cases match the literals 1 and 2, the same values as TIME_STAMP_WITHIN and
        // TIME_STAMP_AGA. Any other value, such as 0, sends neither flag, so no time filter is
        // added, and the two flags are never sent together.
        switch (timeSample) {
            case 1:
                conn.putBody("oneMonth", "1");
                break;
            case 2:
                conn.putBody("monthAgo", "1");
                break;
            default:
                break;
        }
        return conn.doPost();
    }

    @Override
    public Object parseResultData(String resultData) {
        ParseMultiOrderGoodsBean bean = null;
        try {
            bean = FastJsonUtils.getSingleBean(resultData, ParseMultiOrderGoodsBean.class);
        } catch (Exception e) {
            bean = null;
            e.printStackTrace();
        }
        return bean;
    }
}
