/*
 * Fixes the single-object result to one OrderMGCommonBean; getData and setData pass straight
 * through to SingleResultBean.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.SingleResultBean;

public class ParseSingleOrderGoodsBean extends SingleResultBean<OrderMGCommonBean> {


    @Override
    public OrderMGCommonBean getData() {
        return super.getData();
    }

    @Override
    public void setData(OrderMGCommonBean data) {
        super.setData(data);
    }
}
