/*
 * Holds one pickup place's name, address, region names and split phone numbers, and makes it
 * Parcelable so it can be put into an Intent or Bundle and rebuilt on the other side.
 * writeToParcel writes the ten strings in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order; the two lists must change together, since
 * reading in another order puts values into the wrong fields.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One self pickup place of a logistics route.
 */
public class PickupSelfListBean implements Parcelable {

    private String id;
    private String name;
    private String address;
    private String countryName;
    private String provinceName;
    /**
     * Phone numbers stay split into prefix, area and number parts; nothing here joins them, so a
     * caller combines them as it needs.
     */
    private String mobilePrefix;
    private String mobile;
    private String phonePrefix;
    private String phoneArea;
    private String phoneNo;

    /**
     * No-argument constructor for building the bean by setters; every field starts null.
     */
    public PickupSelfListBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected PickupSelfListBean(Parcel in) {
        // A null written by writeString is read back as null, so unset fields survive the round
        // trip.
        id = in.readString();
        name = in.readString();
        address = in.readString();
        countryName = in.readString();
        provinceName = in.readString();
        mobilePrefix = in.readString();
        mobile = in.readString();
        phonePrefix = in.readString();
        phoneArea = in.readString();
        phoneNo = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getMobilePrefix() {
        return mobilePrefix;
    }

    public void setMobilePrefix(String mobilePrefix) {
        this.mobilePrefix = mobilePrefix;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhonePrefix() {
        return phonePrefix;
    }

    public void setPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    public String getPhoneArea() {
        return phoneArea;
    }

    public void setPhoneArea(String phoneArea) {
        this.phoneArea = phoneArea;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(countryName);
        dest.writeString(provinceName);
        dest.writeString(mobilePrefix);
        dest.writeString(mobile);
        dest.writeString(phonePrefix);
        dest.writeString(phoneArea);
        dest.writeString(phoneNo);
    }

    /**
     * Android needs this public static CREATOR field to rebuild the object from a Parcel; newArray
     * only allocates an empty array of the given size.
     */
    public static final Creator<PickupSelfListBean> CREATOR = new Creator<PickupSelfListBean>() {
        @Override
        public PickupSelfListBean createFromParcel(Parcel in) {
            return new PickupSelfListBean(in);
        }

        @Override
        public PickupSelfListBean[] newArray(int size) {
            return new PickupSelfListBean[size];
        }
    };
}
