/*
 * Carries one buyer order: its code, status, creation time, amounts, the buyer and consignee
 * contact and address data, the supplier, and the list of OrderMGOrderItemBean goods lines. Each
 * getter returns the field as stored and each setter overwrites it with no check, so the object is
 * a plain holder filled by whoever builds it. The item list is kept by reference: the list passed
 * to setOrderItemList is the one getOrderItemList returns, so changes to it show through both.
 */
package com.garterex.toafrica.model.bean;

import java.util.ArrayList;

/**
 * One order of the buyer order lists, with its goods lines.
 */
public class OrderMGCommonBean {

    private int id;
    private String orderCode;
    private String orderStatus;
    private String createTime;
    /**
     * The goods total is a double while orderTotalAmount is text, so comparing or adding the two
     * needs the text parsed first.
     */
    private double goodsTotalAmount;
    private String orderTotalAmount;
    private String userName;
    private String consignee;
    private String address;
    private String postCode;
    private String mobile;
    private String telephone;
    /**
     * Region ids are ints and stay 0 when never set, so here 0 cannot be told apart from an unset
     * id.
     */
    private int countryId;
    private int provinceId;
    private int cityId;
    /**
     * supplierUserId and supplierUserName are set separately; nothing here keeps them in step.
     */
    private int supplierUserId;
    private String supplierUserName;
    /**
     * Null until setOrderItemList is called, so readers must handle null as well as an empty list.
     */
    private ArrayList<OrderMGOrderItemBean> orderItemList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getGoodsTotalAmount() {
        return goodsTotalAmount;
    }

    public void setGoodsTotalAmount(double goodsTotalAmount) {
        this.goodsTotalAmount = goodsTotalAmount;
    }

    public String getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(String orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getSupplierUserId() {
        return supplierUserId;
    }

    public void setSupplierUserId(int supplierUserId) {
        this.supplierUserId = supplierUserId;
    }

    public String getSupplierUserName() {
        return supplierUserName;
    }

    public void setSupplierUserName(String supplierUserName) {
        this.supplierUserName = supplierUserName;
    }

    public ArrayList<OrderMGOrderItemBean> getOrderItemList() {
        return orderItemList;
    }

    /**
     * Stores the given list itself, not a copy; later edits to that list change this order's
     * items.
     */
    public void setOrderItemList(ArrayList<OrderMGOrderItemBean> orderItemList) {
        this.orderItemList = orderItemList;
    }
}
