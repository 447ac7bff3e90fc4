/*
 * Extends BaseResultBean and adds one list of HighRouteListBean items under highRouteList, with a
 * plain getter and setter; the list stays null until it is set.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.util.List;

/**
 * 陆运线路
 */
public class FirstHighRouteListBean extends BaseResultBean {

    private List<HighRouteListBean> highRouteList;

    public List<HighRouteListBean> getHighRouteList() {
        return highRouteList;
    }

    public void setHighRouteList(List<HighRouteListBean> highRouteList) {
        this.highRouteList = highRouteList;
    }
}
