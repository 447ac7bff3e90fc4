/*
 * Fetches a page of a buyer's orders filtered by order status and parses the reply into a
 * ParseMultiOrderMGCommonBean. obtainData runs first, and its returned string goes to
 * parseResultData. It uses the same /order/buyerList endpoint as OrderGoodsModel but filters by
 * orderStatus instead of by time.
 */
package com.garterex.toafrica.model;

import android.util.Log;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.ParseMultiOrderMGCommonBean;

/**
 * 按订单状态获取订单列表的model
 */

public class OrderMGCommonFragmentModel extends BaseModel {
    public OrderMGCommonFragmentModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * buyerID is sent under the key userId; orderStatus and isDelete are passed through as given.
     */
    public String obtainData(int buyerID, int pageNo, int pageSize,int isDelete,String orderStatus) {
        conn.reset();
        conn.setFullURL("https://api.shop.example/mall-api");
        conn.setMethod("/order/buyerList");
        conn.putBody("userId", buyerID);
        conn.putBody("pageNo", pageNo);
        conn.putBody("pageSize", pageSize);
        conn.putBody("isDelete",isDelete);
        conn.putBody("orderStatus",orderStatus);

        return conn.doPost();
    }
    @Override
    public Object parseResultData(String resultData) {
        ParseMultiOrderMGCommonBean mObject = null;
        try {
            mObject = FastJsonUtils.getSingleBean(resultData, ParseMultiOrderMGCommonBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("sss","execption : "+e.getMessage());
            mObject = null;
        }
        return mObject;
    }
}
