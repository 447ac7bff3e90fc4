/*
 * Holds one brand's id and name, each stored by its setter and returned unchanged by its getter.
 */
package com.garterex.toafrica.model.bean;

/**
 * One brand offered when a product is released: the release screen lists brandName in its brand
 * menu and sends the chosen id as brandId.
 */
public class BrandBean {

    /**
     * Primitive int, so an unset id reads as 0.
     */
    private int id;
    private String brandName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
}
