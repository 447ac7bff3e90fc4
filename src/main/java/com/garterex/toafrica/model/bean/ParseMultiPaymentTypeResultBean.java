/*
 * Types the inherited list result as PaymentTypeBean entries; the accessors lack @Override, but
 * they override and only delegate to MultiResultBean.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiPaymentTypeResultBean extends MultiResultBean<PaymentTypeBean>{
    public List<PaymentTypeBean> getDataList() {
        return super.getDataList();
    }

    public void setDataList(List<PaymentTypeBean> dataList) {
        super.setDataList(dataList);
    }
}
