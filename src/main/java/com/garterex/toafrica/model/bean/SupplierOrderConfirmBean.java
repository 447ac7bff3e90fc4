/*
 * Adds per item prices to the shared post fields; itemIdPrice is a single string that the class
 * neither parses nor checks against itemIdQuantity.
 */
package com.garterex.toafrica.model.bean;

/**
 * Body of the supplier's order confirmation: per item prices / quantities / weights / volumes
 * (as "itemId:value" lists) plus the order and its logistics.
 */
public class SupplierOrderConfirmBean extends SupplierOrderPostBean {

    private String itemIdPrice;

    public String getItemIdPrice() {
        return itemIdPrice;
    }

    public void setItemIdPrice(String itemIdPrice) {
        this.itemIdPrice = itemIdPrice;
    }
}
