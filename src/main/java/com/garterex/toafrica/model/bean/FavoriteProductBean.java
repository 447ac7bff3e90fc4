/*
 * Plain holder for one favourite product row: id, name, lowest price, cover address and enquiry
 * flag, plus the local select flag, each with a bare getter and setter.
 */
package com.garterex.toafrica.model.bean;

/**
 * One favourite product; select is the pick state of the edit mode.
 */
public class FavoriteProductBean {

    private int id;
    private String goodsName;
    /**
     * minPrice is text, so any comparison or sum must parse it first, and it stays null until its
     * setter runs.
     */
    private String minPrice;
    private String coverUrl;
    /**
     * "1" when the product is sold by enquiry.
     */
    private String isEnquiry;
    /**
     * A primitive boolean, so every new instance starts unpicked until setSelect(true) is called.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getIsEnquiry() {
        return isEnquiry;
    }

    public void setIsEnquiry(String isEnquiry) {
        this.isEnquiry = isEnquiry;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
