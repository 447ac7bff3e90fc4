/*
 * Ignores the response string and builds a fixed list of four OrderGoodsListBean entries, so no
 * request has to run before parseResultData. Every field of each entry is derived from the loop
 * index.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseModel;
import com.garterex.toafrica.model.bean.OrderGoodsListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表的model，返回固定的示例数据
 */

public class OrderESModel extends BaseModel {

    public OrderESModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * For index i, number is i followed by "54645646", amount is 10*(12+i) as text, time is i and
     * status is "waiting". For example, i=2 gives number "254645646" and amount "140". resultData
     * is never read.
     */
    @Override
    public List<Object> parseResultData(String resultData) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            OrderGoodsListBean bean = new OrderGoodsListBean();
            bean.setNumber(i + "54645646");
            bean.setAmount(10 * (12 + i) + "");
            bean.setTime(i + "");
            bean.setGoodName("第" + i + "个订单的产品的名字名字名字名字名字名字名字" +
                    "名字名字名字名字名字名字名字" + i);
            bean.setStatus("waiting");
            list.add(bean);
        }
        return list;
    }
}
