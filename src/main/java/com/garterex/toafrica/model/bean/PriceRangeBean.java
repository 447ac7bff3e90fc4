/*
 * Holds one price step that can travel two ways: as a Parcelable, writing minNum, maxNum and price
 * in that order and reading them back in the same order, and as a Serializable, through standard
 * Java serialization. The two paths are separate, so a new field must be added to writeToParcel
 * and the Parcel constructor in matching order.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One wholesale price step of a cart item: the price for quantities from minNum to maxNum
 * (maxNum below minNum means no upper bound).
 */
public class PriceRangeBean implements Parcelable, Serializable {

    /**
     * Kept fixed so serialized forms stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private int minNum;
    private int maxNum;
    private double price;

    /**
     * A bean built here has minNum and maxNum both 0 and price 0.0 until set.
     */
    public PriceRangeBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected PriceRangeBean(Parcel in) {
        minNum = in.readInt();
        maxNum = in.readInt();
        price = in.readDouble();
    }

    public int getMinNum() {
        return minNum;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minNum);
        dest.writeInt(maxNum);
        dest.writeDouble(price);
    }

    public static final Creator<PriceRangeBean> CREATOR = new Creator<PriceRangeBean>() {
        @Override
        public PriceRangeBean createFromParcel(Parcel in) {
            return new PriceRangeBean(in);
        }

        @Override
        public PriceRangeBean[] newArray(int size) {
            return new PriceRangeBean[size];
        }
    };
}
