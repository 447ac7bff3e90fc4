/*
 * Wraps one page of supplier orders, its paging data and four per-state counts alongside the
 * inherited result fields.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;

import java.util.List;

/**
 * A page of the supplier's orders with the order counts per state.
 */
public class SupplierOrderListResultBean extends BaseResultBean {

    /**
     * The class never derives the counts from orderList; they are stored as set, independent of
     * the list's size.
     */
    private List<SupplierOrderListItemBean> orderList;
    /**
     * page is stored by reference and may be null.
     */
    private PageInfo page;
    /**
     * The four counts are ints that read 0 when unset, so a missing count looks the same as an
     * empty state.
     */
    private int pendingCount;
    private int unfinishedCount;
    private int completeCount;
    private int cancelCount;

    public List<SupplierOrderListItemBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<SupplierOrderListItemBean> orderList) {
        this.orderList = orderList;
    }

    public PageInfo getPage() {
        return page;
    }

    public void setPage(PageInfo page) {
        this.page = page;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getUnfinishedCount() {
        return unfinishedCount;
    }

    public void setUnfinishedCount(int unfinishedCount) {
        this.unfinishedCount = unfinishedCount;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public int getCancelCount() {
        return cancelCount;
    }

    public void setCancelCount(int cancelCount) {
        this.cancelCount = cancelCount;
    }
}
