/*
 * Maps order detail response text into an OrderDetailBean with FastJsonUtils.getSingleBean; parse
 * failures are thrown on.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.OrderDetailBean;

/**
 * Maps the response JSON to a OrderDetailBean.
 */
public class OrderDetailParser extends SingleResultParser<OrderDetailBean> {

    @Override
    public OrderDetailBean parseResult(String resultJsonStr) throws Exception {
        return FastJsonUtils.getSingleBean(resultJsonStr, OrderDetailBean.class);
    }
}
