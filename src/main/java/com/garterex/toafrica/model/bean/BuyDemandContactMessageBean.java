/*
 * Holds a single item name, stored and returned as is through one accessor pair.
 */
package com.garterex.toafrica.model.bean;

/**
 * One predefined message item a supplier can tick when contacting a buyer.
 */
public class BuyDemandContactMessageBean {

    private String itemName;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
