/*
 * Gathers the values of a payment submission: an amount, attached images, an order id, two
 * collecting ids and a payment type code, all with plain accessors.
 */
package com.garterex.toafrica.model.bean;

import java.util.List;

public class PayPostBean {
    /**
     * Kept as a String, so the amount passes through exactly as given, with no numeric parsing or
     * rounding here.
     */
    private String money;
    /**
     * Stored and returned by reference, so a caller that edits the list changes this bean's
     * content.
     */
    private List<ImageBean> imagesData;
    private String orderId;
    private String collectingQuoteId;
    private String collectingPlaceId;
    /**
     * An int code that is 0 until set; this class defines no meaning for the codes.
     */
    private int paymentType;

    public String getMoney() {
        return money;
    }
    public void setMoney(String money) {
        this.money = money;
    }
    public List<ImageBean> getImagesData() {
        return imagesData;
    }
    public void setImagesData(List<ImageBean> imagesData) {
        this.imagesData = imagesData;
    }
    public String getOrderId() {
        return orderId;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public String getCollectingQuoteId() {
        return collectingQuoteId;
    }
    public void setCollectingQuoteId(String collectingQuoteId) {
        this.collectingQuoteId = collectingQuoteId;
    }
    public String getCollectingPlaceId() {
        return collectingPlaceId;
    }
    public void setCollectingPlaceId(String collectingPlaceId) {
        this.collectingPlaceId = collectingPlaceId;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }
}
