/*
 * Adds one route list to the inherited result fields; the getter returns the stored list itself,
 * or null when none was set, and the setter keeps the caller's list without copying.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.util.List;

/**
 * Sea freight route list result.
 */
public class ShippingRouteListBean extends BaseResultBean {

    private List<SecondShippingRouteListBean> shippingRouteList;

    public List<SecondShippingRouteListBean> getShippingRouteList() {
        return shippingRouteList;
    }

    public void setShippingRouteList(List<SecondShippingRouteListBean> shippingRouteList) {
        this.shippingRouteList = shippingRouteList;
    }
}
