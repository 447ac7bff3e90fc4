/*
 * Holds one goods line of an order: name, SKU name, image reference, unit price, quantity, an
 * enquiry marker and the supplier id, each read and written through plain accessors with no
 * validation.
 */
package com.garterex.toafrica.model.bean;

/**
 * One goods line of an order.
 */
public class OrderMGOrderItemBean {

    private int id;
    private String goodsName;
    private String skuName;
    private String goodsImg;
    /**
     * Unit price as a double; no line total is kept, so price 2.5 with quantity 4 gives 10.0 only
     * if a caller multiplies them.
     */
    private double goodsPrice;
    private int quantity;
    /**
     * Kept as text, not a boolean, so callers compare it against the string values the data
     * carries.
     */
    private String isEnquiry;
    private int supplierUserId;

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

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getIsEnquiry() {
        return isEnquiry;
    }

    public void setIsEnquiry(String isEnquiry) {
        this.isEnquiry = isEnquiry;
    }

    public int getSupplierUserId() {
        return supplierUserId;
    }

    public void setSupplierUserId(int supplierUserId) {
        this.supplierUserId = supplierUserId;
    }
}
