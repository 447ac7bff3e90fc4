/*
 * Holds one English unit name, null until setUnitNameEn is called; no other state or logic.
 */
package com.garterex.toafrica.model.bean;

/**
 * One quantity unit of the unit dictionary.
 */
public class QuantityUnitBean {

    private String unitNameEn;

    public String getUnitNameEn() {
        return unitNameEn;
    }

    public void setUnitNameEn(String unitNameEn) {
        this.unitNameEn = unitNameEn;
    }
}
