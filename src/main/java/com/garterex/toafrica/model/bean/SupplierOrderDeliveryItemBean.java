/*
 * Holds the delivery fields as strings with no parsing or checks.
 */
package com.garterex.toafrica.model.bean;

/**
 * The delivery part of a delivery body: where it goes, who receives it and when it is sent.
 */
public class SupplierOrderDeliveryItemBean {

    /**
     * The enclosing delivery body also carries an order; this class does not check that orderCode
     * matches it.
     */
    private String orderCode;
    private String address;
    private String consignee;
    private String mobile;
    /**
     * sendDate and sendDays are independent strings; the class derives neither from the other and
     * does not parse either as a date or a number.
     */
    private String sendDate;
    private String sendDays;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getSendDays() {
        return sendDays;
    }

    public void setSendDays(String sendDays) {
        this.sendDays = sendDays;
    }
}
