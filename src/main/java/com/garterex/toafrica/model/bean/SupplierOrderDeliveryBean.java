package com.garterex.toafrica.model.bean;

/**
 * Body of a delivery: per item quantities / weights / volumes, the freight fee, the order, its
 * logistics and the delivery itself.
 */
public class SupplierOrderDeliveryBean {

    private String itemIdQuantity;
    private String itemIdTotalWeight;
    private String itemIdTotalVolume;
    private String freightFee;
    private OrderDetailBean.OrderBean order;
    private OrderDetailBean.OrderLogisticsBean orderLogistics;
    private SupplierOrderDeliveryItemBean orderDelivery;

    public String getItemIdQuantity() {
        return itemIdQuantity;
    }

    public void setItemIdQuantity(String itemIdQuantity) {
        this.itemIdQuantity = itemIdQuantity;
    }

    public String getItemIdTotalWeight() {
        return itemIdTotalWeight;
    }

    public void setItemIdTotalWeight(String itemIdTotalWeight) {
        this.itemIdTotalWeight = itemIdTotalWeight;
    }

    public String getItemIdTotalVolume() {
        return itemIdTotalVolume;
    }

    public void setItemIdTotalVolume(String itemIdTotalVolume) {
        this.itemIdTotalVolume = itemIdTotalVolume;
    }

    public String getFreightFee() {
        return freightFee;
    }

    public void setFreightFee(String freightFee) {
        this.freightFee = freightFee;
    }

    public OrderDetailBean.OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderDetailBean.OrderBean order) {
        this.order = order;
    }

    public OrderDetailBean.OrderLogisticsBean getOrderLogistics() {
        return orderLogistics;
    }

    public void setOrderLogistics(OrderDetailBean.OrderLogisticsBean orderLogistics) {
        this.orderLogistics = orderLogistics;
    }

    public SupplierOrderDeliveryItemBean getOrderDelivery() {
        return orderDelivery;
    }

    public void setOrderDelivery(SupplierOrderDeliveryItemBean orderDelivery) {
        this.orderDelivery = orderDelivery;
    }
}
