/*
 * Holds one price quote: a shipping company's Chinese name with per-cube and per-ton freight
 * amounts, all as strings. It is Parcelable so it can pass between Android components:
 * writeToParcel and the Parcel constructor handle the three strings in the same order, and CREATOR
 * hands that constructor to the platform.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LogisticsServicesPriceBean implements Parcelable {
    private String shippingCompanyNameZh;
    private String unitPricePerPerCube;
    private String freightPerTon;

    public String getShippingCompanyNameZh() {
        return shippingCompanyNameZh;
    }

    public void setShippingCompanyNameZh(String shippingCompanyNameZh) {
        this.shippingCompanyNameZh = shippingCompanyNameZh;
    }

    public String getUnitPricePerPerCube() {
        return unitPricePerPerCube;
    }

    public void setUnitPricePerPerCube(String unitPricePerPerCube) {
        this.unitPricePerPerCube = unitPricePerPerCube;
    }

    public String getFreightPerTon() {
        return freightPerTon;
    }

    public void setFreightPerTon(String freightPerTon) {
        this.freightPerTon = freightPerTon;
    }

    public LogisticsServicesPriceBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shippingCompanyNameZh);
        dest.writeString(this.unitPricePerPerCube);
        dest.writeString(this.freightPerTon);
    }

    /**
     * Reads the name, the per-cube price, then the per-ton price, matching writeToParcel. The
     * amounts stay as text and are never parsed here.
     */
    public LogisticsServicesPriceBean(Parcel in) {
        this.shippingCompanyNameZh = in.readString();
        this.unitPricePerPerCube = in.readString();
        this.freightPerTon = in.readString();
    }

    public static final Creator<LogisticsServicesPriceBean> CREATOR = new Creator<LogisticsServicesPriceBean>() {
        @Override
        public LogisticsServicesPriceBean[] newArray(int size) {
            return new LogisticsServicesPriceBean[size];
        }

        @Override
        public LogisticsServicesPriceBean createFromParcel(Parcel source) {
            return new LogisticsServicesPriceBean(source);
        }
    };
}
