/*
 * A plain paging holder nested in MultiResultBean. Its three int fields default to 0 when the
 * response omits them.
 */
package com.garterex.toafrica.framework.mvp.model.bean;

/**
 * Paging of a list response: the page number (from 1), the page size and the total item count.
 */
public class PageInfo {

    /**
     * Stays 0 when the response omits it, a value the numbering from 1 never uses.
     */
    private int pageNo;
    private int pageSize;
    /**
     * The count of items over all pages, not only this one.
     */
    private int totalCount;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        return "PageInfo [pageNo=" + pageNo + ", pageSize=" + pageSize + ", totalCount=" + totalCount + "]";
    }
}
