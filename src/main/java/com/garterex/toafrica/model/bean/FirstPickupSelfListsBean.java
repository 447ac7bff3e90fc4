/*
 * Extends BaseResultBean and adds one list of PickupSelfListBean items under pickupPlaceList, with
 * a plain getter and setter; the list stays null until it is set.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.util.List;

/**
 * 卡车自提位置列表
 */
public class FirstPickupSelfListsBean extends BaseResultBean {

    private List<PickupSelfListBean> pickupPlaceList;

    public List<PickupSelfListBean> getPickupPlaceList() {
        return pickupPlaceList;
    }

    public void setPickupPlaceList(List<PickupSelfListBean> pickupPlaceList) {
        this.pickupPlaceList = pickupPlaceList;
    }

}
