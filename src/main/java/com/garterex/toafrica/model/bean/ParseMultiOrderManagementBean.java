/*
 * Carries a single OrderManagementBean in its own data field on top of BaseResultBean, instead of
 * a typed list.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

public class ParseMultiOrderManagementBean extends BaseResultBean{
    OrderManagementBean data;
    public OrderManagementBean getData() {
        return data;
    }
    public void setData(OrderManagementBean data) {
        this.data = data;
    }
}
