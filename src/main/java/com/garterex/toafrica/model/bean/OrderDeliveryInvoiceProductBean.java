/*
 * Holds one invoice product line (name, image, unit, price as a double and quantity as an int) and
 * implements Parcelable by writing the five fields in order, then reading them back through
 * CREATOR and the Parcel constructor.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One product line of a delivery invoice.
 */
public class OrderDeliveryInvoiceProductBean implements Parcelable {

    private String productName;
    private String goodsImg;
    private String measureUnit;
    /**
     * goodsPrice is a binary double, so a line total such as goodsPrice * quantity can carry
     * rounding noise; for example 0.1 * 3 gives 0.30000000000000004, which needs rounding before
     * display.
     */
    private double goodsPrice;
    private int quantity;

    public OrderDeliveryInvoiceProductBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected OrderDeliveryInvoiceProductBean(Parcel in) {
        productName = in.readString();
        goodsImg = in.readString();
        measureUnit = in.readString();
        goodsPrice = in.readDouble();
        quantity = in.readInt();
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(String measureUnit) {
        this.measureUnit = measureUnit;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeDouble and readDouble keep the exact double bits, so the price survives the round
        // trip unchanged; the order String, String, String, double, int must match the Parcel
        // constructor.
        dest.writeString(productName);
        dest.writeString(goodsImg);
        dest.writeString(measureUnit);
        dest.writeDouble(goodsPrice);
        dest.writeInt(quantity);
    }

    public static final Creator<OrderDeliveryInvoiceProductBean> CREATOR = new Creator<OrderDeliveryInvoiceProductBean>() {
        @Override
        public OrderDeliveryInvoiceProductBean createFromParcel(Parcel in) {
            return new OrderDeliveryInvoiceProductBean(in);
        }

        @Override
        public OrderDeliveryInvoiceProductBean[] newArray(int size) {
            return new OrderDeliveryInvoiceProductBean[size];
        }
    };
}
