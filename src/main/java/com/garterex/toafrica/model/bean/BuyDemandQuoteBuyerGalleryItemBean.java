/*
 * Holds one quotation picture: an int id and two image strings, all stored and returned through
 * accessors.
 */
package com.garterex.toafrica.model.bean;

/**
 * One picture of a quotation.
 */
public class BuyDemandQuoteBuyerGalleryItemBean {

    /**
     * Primitive int, so a picture with no id reads as 0.
     */
    private int id;
    private String middleImg;
    private String originalImg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMiddleImg() {
        return middleImg;
    }

    public void setMiddleImg(String middleImg) {
        this.middleImg = middleImg;
    }

    public String getOriginalImg() {
        return originalImg;
    }

    public void setOriginalImg(String originalImg) {
        this.originalImg = originalImg;
    }
}
