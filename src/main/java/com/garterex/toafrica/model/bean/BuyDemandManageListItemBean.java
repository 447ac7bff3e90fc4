/*
 * Holds one demand row for the management list: an id, product name, creation time and status, all
 * stored and returned through accessors.
 */
package com.garterex.toafrica.model.bean;

/**
 * One of the user's own buy demands in the management list.
 */
public class BuyDemandManageListItemBean {

    private int id;
    private String productName;
    private String createTime;
    /**
     * Stored as a raw int code with no meaning given to its values here, and 0 when unset.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
