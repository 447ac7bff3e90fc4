/*
 * Typed list result holding AdvertisementBeen items; its two overrides only delegate to the
 * superclass, so behaviour is inherited unchanged.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiDataListBean;

import java.util.List;

/**
 * 拓客查询
 */
public class PareseAdvertisementBeen extends MultiDataListBean<AdvertisementBeen> {

    @Override
    public List<AdvertisementBeen> getDataList() {
        return super.getDataList();
    }

    @Override
    public void setDataList(List<AdvertisementBeen> dataList) {
        super.setDataList(dataList);
    }
}
