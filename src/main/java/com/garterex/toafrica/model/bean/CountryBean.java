/*
 * Holds one country or region row plus a selected flag, with identity defined by id alone and the
 * whole state, selected included, able to pass through a Parcel. Because equals and hashCode use
 * only id, lists and sets treat a rebuilt copy as the same item as the loaded one. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One country (or province / city of a region list): ids, codes, names, flag and phone prefix.
 * selected is the pick state of the country lists.
 */
public class CountryBean implements Parcelable {

    private int id;
    private String countryCode;
    private String regionNameEn;
    private String regionNameCn;
    private String countryLogo;
    private String phonePrefix;
    /**
     * Travels through the Parcel but is ignored by equals and hashCode.
     */
    private boolean selected;

    /**
     * Two beans are the same country (or region) when their ids match, so a selection that came
     * back through a Parcel can still be removed with an item of the freshly loaded list.
     */
    @Override
    public boolean equals(Object o) {
        // Only id is compared. A bean with id 5 that is selected equals an unselected one with id
        // 5, and two beans never given an id both hold 0 and are equal.
        if (this == o) return true;
        if (!(o instanceof CountryBean)) return false;
        return id == ((CountryBean) o).id;
    }

    @Override
    public int hashCode() {
        // Returns id, so equal beans always hash alike, as HashSet and HashMap require.
        return id;
    }

    public CountryBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected CountryBean(Parcel in) {
        // The five string reads carry no field names, so any order change here or in writeToParcel
        // silently swaps values between fields.
        id = in.readInt();
        countryCode = in.readString();
        regionNameEn = in.readString();
        regionNameCn = in.readString();
        countryLogo = in.readString();
        phonePrefix = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        selected = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getRegionNameEn() {
        return regionNameEn;
    }

    public void setRegionNameEn(String regionNameEn) {
        this.regionNameEn = regionNameEn;
    }

    public String getRegionNameCn() {
        return regionNameCn;
    }

    public void setRegionNameCn(String regionNameCn) {
        this.regionNameCn = regionNameCn;
    }

    public String getCountryLogo() {
        return countryLogo;
    }

    public void setCountryLogo(String countryLogo) {
        this.countryLogo = countryLogo;
    }

    public String getPhonePrefix() {
        return phonePrefix;
    }

    public void setPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(countryCode);
        dest.writeString(regionNameEn);
        dest.writeString(regionNameCn);
        dest.writeString(countryLogo);
        dest.writeString(phonePrefix);
        // selected travels as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * Android requires this public static CREATOR. It rebuilds each bean through the Parcel
     * constructor and sizes typed arrays for newArray.
     */
    public static final Creator<CountryBean> CREATOR = new Creator<CountryBean>() {
        @Override
        public CountryBean createFromParcel(Parcel in) {
            return new CountryBean(in);
        }

        @Override
        public CountryBean[] newArray(int size) {
            return new CountryBean[size];
        }
    };
}
