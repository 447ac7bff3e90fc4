/*
 * Holds one order row for the supplier's list: ids as longs, amounts as strings, two int status
 * values and the order's goods lines. No value is derived here, so every field reads its language
 * default, 0 or null, until its setter runs.
 */
package com.garterex.toafrica.model.bean;

import java.util.List;

/**
 * One order of the supplier's order list.
 */
public class SupplierOrderListItemBean {

    /**
     * id and userId are longs, so ids beyond the int range fit without overflow.
     */
    private long id;
    private long userId;
    private String userName;
    private String orderCode;
    private String createTime;
    /**
     * The three amounts are independent strings; the class does not check that goodsTotalAmount
     * plus freightFee equals orderTotalAmount.
     */
    private String goodsTotalAmount;
    private String freightFee;
    private String orderTotalAmount;
    /**
     * shippingStatus and isShowReceivePayment are ints with no range check; both read 0 when
     * unset.
     */
    private int shippingStatus;
    private int isShowReceivePayment;
    /**
     * orderItemList may be null or empty; the getter returns the stored list itself.
     */
    private List<SupplierOrderListItemSubBean> orderItemList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGoodsTotalAmount() {
        return goodsTotalAmount;
    }

    public void setGoodsTotalAmount(String goodsTotalAmount) {
        this.goodsTotalAmount = goodsTotalAmount;
    }

    public String getFreightFee() {
        return freightFee;
    }

    public void setFreightFee(String freightFee) {
        this.freightFee = freightFee;
    }

    public String getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(String orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public int getShippingStatus() {
        return shippingStatus;
    }

    public void setShippingStatus(int shippingStatus) {
        this.shippingStatus = shippingStatus;
    }

    public int getIsShowReceivePayment() {
        return isShowReceivePayment;
    }

    public void setIsShowReceivePayment(int isShowReceivePayment) {
        this.isShowReceivePayment = isShowReceivePayment;
    }

    public List<SupplierOrderListItemSubBean> getOrderItemList() {
        return orderItemList;
    }

    public void setOrderItemList(List<SupplierOrderListItemSubBean> orderItemList) {
        this.orderItemList = orderItemList;
    }
}
