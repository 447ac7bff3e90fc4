/*
 * Adds a typed list to the common response fields, for endpoints that return all items at once. T
 * is chosen by the code that maps the response.
 */
package com.garterex.toafrica.framework.mvp.model.bean;

import java.util.List;

/**
 * A list response without paging: the items under "dataList".
 */
public class MultiDataListBean<T> extends BaseResultBean {

    /**
     * Stays null unless set, so check it before iterating.
     */
    protected List<T> dataList;

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public String toString() {
        return "MultiDataListBean [code=" + code + ", message=" + message + ", dataList=" + dataList + "]";
    }
}
