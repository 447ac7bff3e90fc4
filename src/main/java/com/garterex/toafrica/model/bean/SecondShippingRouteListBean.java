/*
 * Carries one route offer as fourteen string fields and makes it Parcelable so it can travel
 * between Android components. writeToParcel writes the fields in a fixed order and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order; the two lists must
 * change together, since reading one field out of place shifts every later value into the wrong
 * field. The class holds no logic beyond this copying, so all fields are null until set.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One freight route offer as the logistics screens use it: ports, shipping company, provider,
 * prices per ton and per cubic metre, and the transport way picked by the user. Air and land offers
 * are copied into this shape before they are returned under "resultKey".
 */
public class SecondShippingRouteListBean implements Parcelable {

    /**
     * Ids are strings here, so matching a port id against other data is a string comparison.
     */
    private String id;
    private String transWay;
    private String shippingCompanyNameEn;
    private String providerCompanyName;
    private String departurePortId;
    private String departurePortNameEn;
    private String destinationPortId;
    private String destinationPortNameEn;
    private String destCityId;
    /**
     * pickupPlaceIds is a single string that the class stores without splitting or checking.
     */
    private String pickupPlaceIds;
    /**
     * isDoorService is a string, not a boolean, so any flag test must compare text.
     */
    private String isDoorService;
    /**
     * Both freight rates are strings; the class neither parses them nor derives one from the
     * other.
     */
    private String freightPerTon;
    private String freightPerCubicMeter;
    private String freightDetail;

    /**
     * Needed explicitly because declaring the Parcel constructor removes Java's implicit
     * no-argument one; it leaves every field null.
     */
    public SecondShippingRouteListBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SecondShippingRouteListBean(Parcel in) {
        // Each readString pairs with the writeString at the same position in writeToParcel; a null
        // written there reads back as null.
        id = in.readString();
        transWay = in.readString();
        shippingCompanyNameEn = in.readString();
        providerCompanyName = in.readString();
        departurePortId = in.readString();
        departurePortNameEn = in.readString();
        destinationPortId = in.readString();
        destinationPortNameEn = in.readString();
        destCityId = in.readString();
        pickupPlaceIds = in.readString();
        isDoorService = in.readString();
        freightPerTon = in.readString();
        freightPerCubicMeter = in.readString();
        freightDetail = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTransWay() {
        return transWay;
    }

    public void setTransWay(String transWay) {
        this.transWay = transWay;
    }

    public String getShippingCompanyNameEn() {
        return shippingCompanyNameEn;
    }

    public void setShippingCompanyNameEn(String shippingCompanyNameEn) {
        this.shippingCompanyNameEn = shippingCompanyNameEn;
    }

    public String getProviderCompanyName() {
        return providerCompanyName;
    }

    public void setProviderCompanyName(String providerCompanyName) {
        this.providerCompanyName = providerCompanyName;
    }

    public String getDeparturePortId() {
        return departurePortId;
    }

    public void setDeparturePortId(String departurePortId) {
        this.departurePortId = departurePortId;
    }

    public String getDeparturePortNameEn() {
        return departurePortNameEn;
    }

    public void setDeparturePortNameEn(String departurePortNameEn) {
        this.departurePortNameEn = departurePortNameEn;
    }

    public String getDestinationPortId() {
        return destinationPortId;
    }

    public void setDestinationPortId(String destinationPortId) {
        this.destinationPortId = destinationPortId;
    }

    public String getDestinationPortNameEn() {
        return destinationPortNameEn;
    }

    public void setDestinationPortNameEn(String destinationPortNameEn) {
        this.destinationPortNameEn = destinationPortNameEn;
    }

    public String getDestCityId() {
        return destCityId;
    }

    public void setDestCityId(String destCityId) {
        this.destCityId = destCityId;
    }

    public String getPickupPlaceIds() {
        return pickupPlaceIds;
    }

    public void setPickupPlaceIds(String pickupPlaceIds) {
        this.pickupPlaceIds = pickupPlaceIds;
    }

    public String getIsDoorService() {
        return isDoorService;
    }

    public void setIsDoorService(String isDoorService) {
        this.isDoorService = isDoorService;
    }

    public String getFreightPerTon() {
        return freightPerTon;
    }

    public void setFreightPerTon(String freightPerTon) {
        this.freightPerTon = freightPerTon;
    }

    public String getFreightPerCubicMeter() {
        return freightPerCubicMeter;
    }

    public void setFreightPerCubicMeter(String freightPerCubicMeter) {
        this.freightPerCubicMeter = freightPerCubicMeter;
    }

    public String getFreightDetail() {
        return freightDetail;
    }

    public void setFreightDetail(String freightDetail) {
        this.freightDetail = freightDetail;
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that the parcel holds no file descriptors, which fits a bean of
        // strings only.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the contract with the Parcel constructor: a new field must be written and
        // read at the same position in both.
        dest.writeString(id);
        dest.writeString(transWay);
        dest.writeString(shippingCompanyNameEn);
        dest.writeString(providerCompanyName);
        dest.writeString(departurePortId);
        dest.writeString(departurePortNameEn);
        dest.writeString(destinationPortId);
        dest.writeString(destinationPortNameEn);
        dest.writeString(destCityId);
        dest.writeString(pickupPlaceIds);
        dest.writeString(isDoorService);
        dest.writeString(freightPerTon);
        dest.writeString(freightPerCubicMeter);
        dest.writeString(freightDetail);
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild instances, so its
     * name and modifiers cannot change.
     */
    public static final Creator<SecondShippingRouteListBean> CREATOR = new Creator<SecondShippingRouteListBean>() {
        @Override
        public SecondShippingRouteListBean createFromParcel(Parcel in) {
            return new SecondShippingRouteListBean(in);
        }

        @Override
        public SecondShippingRouteListBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new SecondShippingRouteListBean[size];
        }
    };
}
