/*
 * Base of the confirmation and delivery bodies, which extend it with per item prices or with a
 * freight fee and delivery details. All fields are stored as given: the per item lists stay whole
 * strings and the order and logistics beans are kept by reference.
 */
package com.garterex.toafrica.model.bean;

/**
 * What the supplier's order confirmation and delivery bodies share: per item quantities / weights /
 * volumes (as "itemId:value" lists), the order and its logistics.
 */
public class SupplierOrderPostBean {

    /**
     * Each list is one string that the class neither splits nor checks, so item ids in one list
     * are not matched against the others.
     */
    private String itemIdQuantity;
    private String itemIdTotalWeight;
    private String itemIdTotalVolume;
    private OrderDetailBean.OrderBean order;
    private OrderDetailBean.OrderLogisticsBean orderLogistics;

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
}
