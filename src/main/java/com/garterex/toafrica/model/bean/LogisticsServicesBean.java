/*
 * Describes one transport offer between a start port and a destination port. It holds
 * transportMan, per-ton and per-cubic-metre prices, several IDs, a validity flag, and flags for
 * price availability and domestic display, all stored as strings. It is Parcelable: writeToParcel
 * writes the fourteen fields in a fixed order and the Parcel constructor reads them back in that
 * same order. That order is not the order of the field declarations, so both methods must change
 * together. CREATOR connects the constructor to the platform.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 运输方式信息
 */

public class LogisticsServicesBean implements Parcelable {

    private String transportWay;
    private String startPort;// 港口
    private String destinationPort;
    private String transportMan;
    private String feightPriceTon;// 每吨运输费/￥
    private String feightPriceCub;// 每个立方米运输费/￥
    /**
     * A string, like every field here; the class does no parsing, so any text the source supplies
     * is kept as it is.
     */
    private String isValid;
    private String departurePortId;
    private String destinationPortId;
    private String depCityId;
    private String pickupPlaceIds;// 接货城市

    /**
     * The "" and "0" defaults hold only for beans built with the no-argument constructor; the
     * Parcel constructor replaces both with whatever was written.
     */
    private String isValidPrice = "";// 该航线是否有价格
    private String isShowDomestic = "0";// 是否展示国内物流

    /**
     * Declared last, but written to and read from the parcel before isShowDomestic.
     */
    private String globalRouteId;

    /**
     * Lists fields in declaration order, which differs from the parcel order; it plays no part in
     * parcelling.
     */
    @Override
    public String toString() {
        return "LogisticsServicesBean{" +
                "transportWay='" + transportWay + '\'' +
                ", startPort='" + startPort + '\'' +
                ", destinationPort='" + destinationPort + '\'' +
                ", transportMan='" + transportMan + '\'' +
                ", feightPriceTon='" + feightPriceTon + '\'' +
                ", feightPriceCub='" + feightPriceCub + '\'' +
                ", isValid='" + isValid + '\'' +
                ", departurePortId='" + departurePortId + '\'' +
                ", destinationPortId='" + destinationPortId + '\'' +
                ", depCityId='" + depCityId + '\'' +
                ", pickupPlaceIds='" + pickupPlaceIds + '\'' +
                ", isValidPrice='" + isValidPrice + '\'' +
                ", isShowDomestic='" + isShowDomestic + '\'' +
                ", globalRouteId='" + globalRouteId + '\'' +
                '}';
    }

    public String getIsValidPrice() {
        return isValidPrice;
    }

    public void setIsValidPrice(String isValidPrice) {
        this.isValidPrice = isValidPrice;
    }

    public String getPickupPlaceIds() {
        return pickupPlaceIds;
    }

    public void setPickupPlaceIds(String pickupPlaceIds) {
        this.pickupPlaceIds = pickupPlaceIds;
    }

    public String getFeightPriceTon() {
        return feightPriceTon;
    }

    public void setFeightPriceTon(String feightPriceTon) {
        this.feightPriceTon = feightPriceTon;
    }

    public String getFeightPriceCub() {
        return feightPriceCub;
    }

    public void setFeightPriceCub(String feightPriceCub) {
        this.feightPriceCub = feightPriceCub;
    }

    public String getDeparturePortId() {
        return departurePortId;
    }

    public void setDeparturePortId(String departurePortId) {
        this.departurePortId = departurePortId;
    }

    public String getDestinationPortId() {
        return destinationPortId;
    }

    public void setDestinationPortId(String destinationPortId) {
        this.destinationPortId = destinationPortId;
    }

    public String getDepCityId() {
        return depCityId;
    }

    public void setDepCityId(String depCityId) {
        this.depCityId = depCityId;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getTransportWay() {
        return transportWay;
    }

    public void setTransportWay(String transportWay) {
        this.transportWay = transportWay;
    }

    public String getStartPort() {
        return startPort;
    }

    public void setStartPort(String startPort) {
        this.startPort = startPort;
    }

    public String getDestinationPort() {
        return destinationPort;
    }

    public void setDestinationPort(String destinationPort) {
        this.destinationPort = destinationPort;
    }

    public String getTransportMan() {
        return transportMan;
    }

    public void setTransportMan(String transportMan) {
        this.transportMan = transportMan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field goes through writeString, which also accepts null. The last three are
     * isValidPrice, globalRouteId and isShowDomestic, and the Parcel constructor reads them in
     * that exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.transportWay);
        dest.writeString(this.startPort);
        dest.writeString(this.destinationPort);
        dest.writeString(this.transportMan);
        dest.writeString(this.feightPriceTon);
        dest.writeString(this.feightPriceCub);
        dest.writeString(this.isValid);
        dest.writeString(this.departurePortId);
        dest.writeString(this.destinationPortId);
        dest.writeString(this.depCityId);
        dest.writeString(this.pickupPlaceIds);
        dest.writeString(this.isValidPrice);
        dest.writeString(this.globalRouteId);
        dest.writeString(this.isShowDomestic);
    }

    /**
     * Leaves every field null except isValidPrice and isShowDomestic, which keep their declared
     * defaults.
     */
    public LogisticsServicesBean() {
    }

    /**
     * Field initialisers run before this body, so isValidPrice and isShowDomestic briefly hold ""
     * and "0" and are then overwritten. A null written for either comes back as null, not as the
     * default.
     */
    public LogisticsServicesBean(Parcel in) {
        this.transportWay = in.readString();
        this.startPort = in.readString();
        this.destinationPort = in.readString();
        this.transportMan = in.readString();
        this.feightPriceTon = in.readString();
        this.feightPriceCub = in.readString();
        this.isValid = in.readString();
        this.departurePortId = in.readString();
        this.destinationPortId = in.readString();
        this.depCityId = in.readString();
        this.pickupPlaceIds = in.readString();
        // Swapping the reads of globalRouteId and isShowDomestic would put each value into the
        // other field with no error raised, because both are strings.
        this.isValidPrice = in.readString();
        this.globalRouteId = in.readString();
        this.isShowDomestic = in.readString();
    }

    public String getIsShowDomestic() {
        return isShowDomestic;
    }

    public void setIsShowDomestic(String isShowDomestic) {
        this.isShowDomestic = isShowDomestic;
    }

    public String getGlobalRouteId() {
        return globalRouteId;
    }

    public void setGlobalRouteId(String globalRouteId) {
        this.globalRouteId = globalRouteId;
    }

    /**
     * The platform finds this static field by name to turn a Parcel back into a bean and to build
     * typed arrays of them.
     */
    public static final Creator<LogisticsServicesBean> CREATOR = new Creator<LogisticsServicesBean>() {
        @Override
        public LogisticsServicesBean[] newArray(int size) {
            return new LogisticsServicesBean[size];
        }

        @Override
        public LogisticsServicesBean createFromParcel(Parcel source) {
            return new LogisticsServicesBean(source);
        }
    };
}
