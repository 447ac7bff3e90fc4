/*
 * Extends the shared post fields with a freight fee kept as text and a nested delivery bean; both
 * are null until set and the setter keeps the caller's object without copying.
 */
package com.garterex.toafrica.model.bean;

/**
 * Body of a delivery: per item quantities / weights / volumes, the freight fee, the order, its
 * logistics and the delivery itself.
 */
public class SupplierOrderDeliveryBean extends SupplierOrderPostBean {

    private String freightFee;
    private SupplierOrderDeliveryItemBean orderDelivery;

    public String getFreightFee() {
        return freightFee;
    }

    public void setFreightFee(String freightFee) {
        this.freightFee = freightFee;
    }

    public SupplierOrderDeliveryItemBean getOrderDelivery() {
        return orderDelivery;
    }

    public void setOrderDelivery(SupplierOrderDeliveryItemBean orderDelivery) {
        this.orderDelivery = orderDelivery;
    }
}
