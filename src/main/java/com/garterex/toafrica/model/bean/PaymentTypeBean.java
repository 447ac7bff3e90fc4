/*
 * Pairs a method's name with its value as two independent strings; nothing here ties one to the
 * other or checks either, and both stay null until set.
 */
package com.garterex.toafrica.model.bean;

/**
 * One payment method of the payment dictionary.
 */
public class PaymentTypeBean {

    private String itemName;
    private String itemValue;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
