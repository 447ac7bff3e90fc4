/*
 * Carries one currency unit as the single text field itemName, set and read only through plain
 * accessors.
 */
package com.garterex.toafrica.model.bean;

/**
 * One currency unit item of the currency dictionary.
 */
public class CurrencyUnitBean {

    private String itemName;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
