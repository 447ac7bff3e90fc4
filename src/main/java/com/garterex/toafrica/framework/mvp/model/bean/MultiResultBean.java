/*
 * Adds a typed item list, paging and a total to the common response fields, for paged list
 * endpoints. Unlike MultiDataListBean, it also carries pageInfo and totalNum.
 */
package com.garterex.toafrica.framework.mvp.model.bean;

import java.util.List;

/**
 * A list response: the items under "dataList", their paging under "pageInfo" and a total under
 * "totalNum" (e.g. the number of goods in the cart).
 */
public class MultiResultBean<T> extends BaseResultBean {

    protected List<T> dataList;
    /**
     * Stays null unless set, so check it before reading page numbers.
     */
    protected PageInfo pageInfo;
    /**
     * Defaults to 0 when the response has no totalNum.
     */
    protected int totalNum;

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    public String toString() {
        return "MultiResultBean [code=" + code + ", message=" + message + ", dataList=" + dataList
                + ", pageInfo=" + pageInfo + ", totalNum=" + totalNum + "]";
    }
}
