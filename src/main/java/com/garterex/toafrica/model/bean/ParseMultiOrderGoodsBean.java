/*
 * Types the inherited list result as OrderMGCommonBean items, the same element type as
 * ParseMultiOrderMGCommonBean; the accessors only delegate to MultiResultBean.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiOrderGoodsBean extends MultiResultBean<OrderMGCommonBean> {
    @Override
    public List<OrderMGCommonBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<OrderMGCommonBean> orderMGCommonBeans) {
        super.setDataList(orderMGCommonBeans);
    }
}
