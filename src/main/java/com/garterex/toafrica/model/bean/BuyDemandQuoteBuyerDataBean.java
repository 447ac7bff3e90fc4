/*
 * Carries one quotation as plain fields used both ways: filled from read results and filled by the
 * quote screens before posting. Identity fields (quote, demand and the users on each side), the
 * product and price terms, timing and status, and three picture fields are all stored and returned
 * without checks or conversion. The pictures already on a quote, those being posted and the count
 * of picked ones are kept in separate fields that nothing here keeps in step.
 */
package com.garterex.toafrica.model.bean;

import java.util.List;

/**
 * A supplier's quotation for a buy demand: both as read from the quote lists / detail and as
 * filled in and posted by the quote screens.
 */
public class BuyDemandQuoteBuyerDataBean {

    /**
     * These ids are primitive ints, so any one not present in a result reads as 0.
     */
    private int id;
    private int buyId;
    /**
     * buyUserId and userId are two separate users: the one behind the demand and the one behind
     * this quotation.
     */
    private int buyUserId;
    private String buyName;
    private String buyUserName;
    private String buyCountry;
    private String coverImg;
    private int userId;
    private String userName;
    private String productName;
    private String productDetails;
    private String shipTermsType;
    /**
     * Primitive double, unlike the boxed Double price in BuyDemandPostBean, so an unset price
     * reads as 0.0 and looks the same as a real zero.
     */
    private double shipTermsPrice;
    private String shipTermsCurrencyUnit;
    private String shipTermsQuantityUnit;
    /**
     * Also a primitive double, so a missing minimum order reads as 0.0; its unit is a separate
     * string.
     */
    private double minOrder;
    private String minOrderUnit;
    private String paymentTerms;
    /**
     * Kept as a string, so it is not parsed into a number here.
     */
    private String depositRate;
    /**
     * The three times are strings as received, so ordering or expiry checks belong to callers.
     */
    private String expiredTime;
    private String createTime;
    private String updateTime;
    /**
     * A raw int code with no meaning given to its values here, and 0 when unset.
     */
    private int status;
    /**
     * Comma separated ids of the pictures removed while editing.
     */
    private String imgIds;
    /**
     * Pictures as read for an existing quote, each with an int id and two image strings. They are
     * kept apart from imagesData, which holds ImageBean items.
     */
    private List<BuyDemandQuoteBuyerGalleryItemBean> quoteGallerys;
    /**
     * Null until set; setting it does not change imageCount or quoteGallerys.
     */
    private List<ImageBean> imagesData;
    /**
     * Number of pictures picked so far; kept by the picking screens.
     */
    private int imageCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBuyId() {
        return buyId;
    }

    public void setBuyId(int buyId) {
        this.buyId = buyId;
    }

    public int getBuyUserId() {
        return buyUserId;
    }

    public void setBuyUserId(int buyUserId) {
        this.buyUserId = buyUserId;
    }

    public String getBuyName() {
        return buyName;
    }

    public void setBuyName(String buyName) {
        this.buyName = buyName;
    }

    public String getBuyUserName() {
        return buyUserName;
    }

    public void setBuyUserName(String buyUserName) {
        this.buyUserName = buyUserName;
    }

    public String getBuyCountry() {
        return buyCountry;
    }

    public void setBuyCountry(String buyCountry) {
        this.buyCountry = buyCountry;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(String productDetails) {
        this.productDetails = productDetails;
    }

    public String getShipTermsType() {
        return shipTermsType;
    }

    public void setShipTermsType(String shipTermsType) {
        this.shipTermsType = shipTermsType;
    }

    public double getShipTermsPrice() {
        return shipTermsPrice;
    }

    public void setShipTermsPrice(double shipTermsPrice) {
        this.shipTermsPrice = shipTermsPrice;
    }

    public String getShipTermsCurrencyUnit() {
        return shipTermsCurrencyUnit;
    }

    public void setShipTermsCurrencyUnit(String shipTermsCurrencyUnit) {
        this.shipTermsCurrencyUnit = shipTermsCurrencyUnit;
    }

    public String getShipTermsQuantityUnit() {
        return shipTermsQuantityUnit;
    }

    public void setShipTermsQuantityUnit(String shipTermsQuantityUnit) {
        this.shipTermsQuantityUnit = shipTermsQuantityUnit;
    }

    public double getMinOrder() {
        return minOrder;
    }

    public void setMinOrder(double minOrder) {
        this.minOrder = minOrder;
    }

    public String getMinOrderUnit() {
        return minOrderUnit;
    }

    public void setMinOrderUnit(String minOrderUnit) {
        this.minOrderUnit = minOrderUnit;
    }

    public String getPaymentTerms() {
        return paymentTerms;
    }

    public void setPaymentTerms(String paymentTerms) {
        this.paymentTerms = paymentTerms;
    }

    public String getDepositRate() {
        return depositRate;
    }

    public void setDepositRate(String depositRate) {
        this.depositRate = depositRate;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the string exactly as set; splitting it on commas is up to the caller.
     */
    public String getImgIds() {
        return imgIds;
    }

    public void setImgIds(String imgIds) {
        this.imgIds = imgIds;
    }

    /**
     * Getters return the stored lists themselves, so edits by a caller change this bean.
     */
    public List<BuyDemandQuoteBuyerGalleryItemBean> getQuoteGallerys() {
        return quoteGallerys;
    }

    public void setQuoteGallerys(List<BuyDemandQuoteBuyerGalleryItemBean> quoteGallerys) {
        this.quoteGallerys = quoteGallerys;
    }

    public List<ImageBean> getImagesData() {
        return imagesData;
    }

    public void setImagesData(List<ImageBean> imagesData) {
        this.imagesData = imagesData;
    }

    /**
     * Returns the count exactly as last set, which may not match the size of imagesData.
     */
    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }
}
