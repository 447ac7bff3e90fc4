/*
 * Holds one delivery address (consignee, phone prefix and mobile, post code, address text, and
 * country, province and city as ids plus names) and implements Parcelable so it can travel in a
 * Parcel, for example as an Intent extra. writeToParcel writes the thirteen fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One delivery address of the user; address holds two lines joined by ";".
 */
public class OrderDeliveryAddressBean implements Parcelable {

    private int id;
    private String consignee;
    private String phonePrefix;
    private String mobile;
    private String postCode;
    /**
     * Splitting on ";" gives the two lines back, and a line that itself contains ";" produces more
     * than two parts.
     */
    private String address;
    private String countryName;
    /**
     * countryId, provinceId and cityId are primitive ints, so an address built with the
     * no-argument constructor carries 0 for each until they are set.
     */
    private int countryId;
    private String countryCode;
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;

    /**
     * Leaves every String null and every id 0; a Parcel round trip keeps those values, because
     * writeString and readString carry null.
     */
    public OrderDeliveryAddressBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected OrderDeliveryAddressBean(Parcel in) {
        id = in.readInt();
        consignee = in.readString();
        phonePrefix = in.readString();
        mobile = in.readString();
        postCode = in.readString();
        address = in.readString();
        countryName = in.readString();
        countryId = in.readInt();
        countryCode = in.readString();
        provinceId = in.readInt();
        provinceName = in.readString();
        cityId = in.readInt();
        cityName = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhonePrefix() {
        return phonePrefix;
    }

    public void setPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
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

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, the only special content this value
        // reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is int, six Strings, int, String, int, String, int, String; adding,
        // removing or reordering a write here needs the same change in the Parcel constructor, or
        // every later field is read from the wrong position.
        dest.writeInt(id);
        dest.writeString(consignee);
        dest.writeString(phonePrefix);
        dest.writeString(mobile);
        dest.writeString(postCode);
        dest.writeString(address);
        dest.writeString(countryName);
        dest.writeInt(countryId);
        dest.writeString(countryCode);
        dest.writeInt(provinceId);
        dest.writeString(provinceName);
        dest.writeInt(cityId);
        dest.writeString(cityName);
    }

    /**
     * Android looks up this field by the exact name CREATOR when unmarshalling, so it must stay
     * public, static and named this way.
     */
    public static final Creator<OrderDeliveryAddressBean> CREATOR = new Creator<OrderDeliveryAddressBean>() {
        @Override
        public OrderDeliveryAddressBean createFromParcel(Parcel in) {
            return new OrderDeliveryAddressBean(in);
        }

        @Override
        public OrderDeliveryAddressBean[] newArray(int size) {
            // Only allocates an array of nulls of the requested size; the caller fills it.
            return new OrderDeliveryAddressBean[size];
        }
    };
}
