/*
 * Types the inherited list result as OrderDeliveryAddressBean entries; the unannotated getter and
 * setter still override MultiResultBean's pair and only delegate to it.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

public class ParseMultiOrderDABean extends MultiResultBean<OrderDeliveryAddressBean>{
    public List<OrderDeliveryAddressBean> getDataList() {
        return super.getDataList();
    }
    public void setDataList(List<OrderDeliveryAddressBean> orderDeliveryAddressBean) {
        super.setDataList(orderDeliveryAddressBean);
    }
}
