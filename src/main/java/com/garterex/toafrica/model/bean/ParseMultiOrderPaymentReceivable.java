/*
 * Types the inherited list result as OrderPaymentReceivableBean entries; both accessors forward to
 * MultiResultBean unchanged, so list and paging state stay in the superclass.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiOrderPaymentReceivable extends MultiResultBean<OrderPaymentReceivableBean> {


    @Override
    public List<OrderPaymentReceivableBean> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<OrderPaymentReceivableBean> OrderPaymentReceivableBean) {
        super.setDataList(OrderPaymentReceivableBean);
    }
}
