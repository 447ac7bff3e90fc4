/*
 * Holds one cart line and can move as a Parcel or through Java serialization. writeToParcel and
 * the Parcel constructor must list the fields in the same order and with matching types, int for
 * int, double for double, string for string, so that each read consumes exactly what the matching
 * write produced. Price tiers travel as a typed list and the checked flag as one byte. Besides
 * that copying it holds no logic.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * One goods line of the shopping cart; checked is the pick state of the cart screen.
 */
public class ShopcartBean implements Parcelable, Serializable {

    /**
     * Java serialization compares this value between writer and reader; a mismatch makes reading
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int skuId;
    private int supplierUserId;
    private String shopName;
    private String goodsName;
    private String goodsImg;
    private int goodsQuantity;
    /**
     * skuPrice is a double while quantity is an int; the class computes no total from them.
     */
    private double skuPrice;
    /**
     * Set only for goods sold by enquiry; such goods have no computed total.
     */
    private String inquiryPrice;
    private List<PriceRangeBean> priceRanges;
    /**
     * checked defaults to false, so a new line starts unpicked.
     */
    private boolean checked;

    /**
     * Needed explicitly because the Parcel constructor removes Java's implicit no-argument one.
     */
    public ShopcartBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ShopcartBean(Parcel in) {
        id = in.readInt();
        skuId = in.readInt();
        supplierUserId = in.readInt();
        shopName = in.readString();
        goodsName = in.readString();
        goodsImg = in.readString();
        goodsQuantity = in.readInt();
        skuPrice = in.readDouble();
        inquiryPrice = in.readString();
        // createTypedArrayList rebuilds each tier with PriceRangeBean.CREATOR and returns null
        // when writeTypedList was given a null list, so a null list survives the trip.
        priceRanges = in.createTypedArrayList(PriceRangeBean.CREATOR);
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        checked = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getSupplierUserId() {
        return supplierUserId;
    }

    public void setSupplierUserId(int supplierUserId) {
        this.supplierUserId = supplierUserId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public int getGoodsQuantity() {
        return goodsQuantity;
    }

    public void setGoodsQuantity(int goodsQuantity) {
        this.goodsQuantity = goodsQuantity;
    }

    public double getSkuPrice() {
        return skuPrice;
    }

    public void setSkuPrice(double skuPrice) {
        this.skuPrice = skuPrice;
    }

    public String getInquiryPrice() {
        return inquiryPrice;
    }

    public void setInquiryPrice(String inquiryPrice) {
        this.inquiryPrice = inquiryPrice;
    }

    public List<PriceRangeBean> getPriceRanges() {
        return priceRanges;
    }

    public void setPriceRanges(List<PriceRangeBean> priceRanges) {
        this.priceRanges = priceRanges;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(skuId);
        dest.writeInt(supplierUserId);
        dest.writeString(shopName);
        dest.writeString(goodsName);
        dest.writeString(goodsImg);
        dest.writeInt(goodsQuantity);
        dest.writeDouble(skuPrice);
        dest.writeString(inquiryPrice);
        // writeTypedList writes the list size then each element, matching createTypedArrayList in
        // the constructor.
        dest.writeTypedList(priceRanges);
        // The flag goes out as byte 1 for true and 0 for false.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    /**
     * Android rebuilds cart lines through this public static final CREATOR field.
     */
    public static final Creator<ShopcartBean> CREATOR = new Creator<ShopcartBean>() {
        @Override
        public ShopcartBean createFromParcel(Parcel in) {
            return new ShopcartBean(in);
        }

        @Override
        public ShopcartBean[] newArray(int size) {
            return new ShopcartBean[size];
        }
    };
}
