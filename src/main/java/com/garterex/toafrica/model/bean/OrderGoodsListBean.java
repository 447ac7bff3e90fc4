/*
 * Holds one order row as five text values (number, amount, time, goods name, status) with plain
 * getters and setters; nothing is parsed or checked, so amount and time stay whatever text was
 * set, and every field is null until its setter is called.
 */
package com.garterex.toafrica.model.bean;

/**
 * One order row of the sample order list.
 */
public class OrderGoodsListBean {

    private String number;
    private String amount;
    private String time;
    private String goodName;
    private String status;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
