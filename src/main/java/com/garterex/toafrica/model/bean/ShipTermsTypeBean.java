/*
 * Holds one trade term as an id, a name and a numeric code; both ints read 0 until set, so 0
 * cannot be told apart from a missing value.
 */
package com.garterex.toafrica.model.bean;

/**
 * One trade term (FOB, CIF, ...) of the trade term dictionary; itemValue is its numeric code.
 */
public class ShipTermsTypeBean {

    private int id;
    private String itemName;
    private int itemValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemValue() {
        return itemValue;
    }

    public void setItemValue(int itemValue) {
        this.itemValue = itemValue;
    }
}
