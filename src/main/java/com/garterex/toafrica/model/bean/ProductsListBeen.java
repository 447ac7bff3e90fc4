/*
 * Plain holder for one product row: every field starts at its language default (0 for the ints,
 * null for the strings) and changes only through its setter, with no parsing or checks. Prices and
 * flags stay text, so any arithmetic or comparison is left to the reader of the bean.
 */
package com.garterex.toafrica.model.bean;

/**
 * One product of a goods list or search result.
 */
public class ProductsListBeen {

    /**
     * id and goodsId are separate fields; nothing here sets one from the other, so a reader must
     * pick the one its lookup needs.
     */
    private int id;
    private int goodsId;
    private String goodsName;
    private String coverUrl;
    private String goodsPrice;
    /**
     * fobMinPrice and fobMaxPrice bound a price range as two strings; the class does not check
     * that the minimum is not above the maximum.
     */
    private String fobMinPrice;
    private String fobMaxPrice;
    /**
     * "1" when discount applies to the prices.
     */
    private String isDiscount;
    private String discount;
    /**
     * "1" when the product is sold by enquiry.
     */
    private String isEnquiry;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getFobMinPrice() {
        return fobMinPrice;
    }

    public void setFobMinPrice(String fobMinPrice) {
        this.fobMinPrice = fobMinPrice;
    }

    public String getFobMaxPrice() {
        return fobMaxPrice;
    }

    public void setFobMaxPrice(String fobMaxPrice) {
        this.fobMaxPrice = fobMaxPrice;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getIsEnquiry() {
        return isEnquiry;
    }

    public void setIsEnquiry(String isEnquiry) {
        this.isEnquiry = isEnquiry;
    }
}
