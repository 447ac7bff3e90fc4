/*
 * Holds two image strings for one picture, one for the middle size and one for the original, both
 * null until set.
 */
package com.garterex.toafrica.model.bean;

/**
 * One picture of a buy demand.
 */
public class BuyDemandDetailGalleryBean {

    private String middleImg;
    private String originalImg;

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
