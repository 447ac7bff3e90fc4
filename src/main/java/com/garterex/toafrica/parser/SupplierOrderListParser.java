/*
 * Maps a supplier order list response into a SupplierOrderListResultBean with
 * FastJsonUtils.getSingleBean, passing on any parse exception.
 */
package com.garterex.toafrica.parser;

import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.SupplierOrderListResultBean;

/**
 * Maps the response JSON to a SupplierOrderListResultBean.
 */
public class SupplierOrderListParser extends SingleResultParser<SupplierOrderListResultBean> {

    @Override
    public SupplierOrderListResultBean parseResult(String resultJsonStr) throws Exception {
        return FastJsonUtils.getSingleBean(resultJsonStr, SupplierOrderListResultBean.class);
    }
}
