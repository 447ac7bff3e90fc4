/*
 * Collects one buy demand form as plain fields stored and returned through accessors. Nothing here
 * checks the fields against each other: categoryId and categoryName, the quantity and its unit,
 * and the price with its currency and unit are each set on their own. Some numbers are boxed and
 * some primitive, which changes what an unset value looks like.
 */
package com.garterex.toafrica.model.bean;

import java.util.List;

/**
 * Everything a buyer fills in to post (or edit) a buy demand, sent field by field to /buy/add or /buy/edit.
 */
public class BuyDemandPostBean {

    /**
     * Primitive long, so an unset id reads as 0.
     */
    private long id;
    private String productName;
    private String specifications;
    /**
     * The id and name of the category are stored apart; setting one does not update the other.
     */
    private int categoryId;
    private String categoryName;
    /**
     * Boxed Double, so it stays null until set, and a caller that unboxes it before then gets a
     * NullPointerException.
     */
    private Double orderQuantity;
    private String orderQuantityUnit;
    private String expectedShipTermsType;
    /**
     * Also a boxed Double, so an empty price is null rather than 0.0.
     */
    private Double expectedPrice;
    private String expectedCurrencyUnit;
    private String expectedQuantityUnit;
    private String countryCode;
    private String expiredTime;
    /**
     * Null until set, and the list is stored as given.
     */
    private List<ImageBean> imagesData;

    /**
     * Most pictures a post (buy demand, quote or contact message) may carry.
     */
    public static final int MAX_PHOTOS_NUM = 6;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Double getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(Double orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public String getOrderQuantityUnit() {
        return orderQuantityUnit;
    }

    public void setOrderQuantityUnit(String orderQuantityUnit) {
        this.orderQuantityUnit = orderQuantityUnit;
    }

    public String getExpectedShipTermsType() {
        return expectedShipTermsType;
    }

    public void setExpectedShipTermsType(String expectedShipTermsType) {
        this.expectedShipTermsType = expectedShipTermsType;
    }

    public Double getExpectedPrice() {
        return expectedPrice;
    }

    public void setExpectedPrice(Double expectedPrice) {
        this.expectedPrice = expectedPrice;
    }

    public String getExpectedCurrencyUnit() {
        return expectedCurrencyUnit;
    }

    public void setExpectedCurrencyUnit(String expectedCurrencyUnit) {
        this.expectedCurrencyUnit = expectedCurrencyUnit;
    }

    public String getExpectedQuantityUnit() {
        return expectedQuantityUnit;
    }

    public void setExpectedQuantityUnit(String expectedQuantityUnit) {
        this.expectedQuantityUnit = expectedQuantityUnit;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public List<ImageBean> getImagesData() {
        return imagesData;
    }

    public void setImagesData(List<ImageBean> imagesData) {
        this.imagesData = imagesData;
    }
}
