/*
 * Typed multi-result holding ApplySupportServiceBean items. Both overrides only call the
 * superclass, so storage and retrieval behave exactly as inherited.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.MultiResultBean;

import java.util.List;

/**
 * 获取申请售后对象
 */
public class ParseMultiApplySupportServiceBean extends MultiResultBean<ApplySupportServiceBean> {


    @Override
    public void setDataList(List<ApplySupportServiceBean> dataList) {
        super.setDataList(dataList);
    }

    @Override
    public List<ApplySupportServiceBean> getDataList() {
        return super.getDataList();
    }

}
