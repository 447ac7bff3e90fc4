/*
 * Reuses the buyer order line fields through inheritance and adds one string, measureUnit, null
 * until set.
 */
package com.garterex.toafrica.model.bean;

/**
 * One goods line of a supplier order.
 */
public class SupplierOrderListItemSubBean extends BuyerListSumBean.OrderListBean.OrderItemListBean {

    private String measureUnit;

    public String getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }
}
