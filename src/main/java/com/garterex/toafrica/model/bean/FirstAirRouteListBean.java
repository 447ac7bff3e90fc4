/*
 * Extends BaseResultBean and adds one list of AirRouteListBean items under airRouteList, with a
 * plain getter and setter; the list stays null until it is set.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.util.List;

/**
 * 航运线路
 */
public class FirstAirRouteListBean extends BaseResultBean {

    private List<AirRouteListBean> airRouteList;

    public List<AirRouteListBean> getAirRouteList() {
        return airRouteList;
    }

    public void setAirRouteList(List<AirRouteListBean> airRouteList) {
        this.airRouteList = airRouteList;
    }
}
