/*
 * A plain data holder for one chosen address with its route and freight quote, made Parcelable so
 * it can be placed in an Intent or Bundle. All thirty-one fields are Strings, flags and prices
 * included, so readers compare text such as "1" instead of booleans or numbers. writeToParcel and
 * the Parcel constructor move the fields in one fixed order. CREATOR is the entry point the
 * Android framework uses to rebuild the bean.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One delivery or pickup address chosen for an order: the consignee, the phone parts, the place
 * names and ids, and the transport details (ports, freight prices, provider) of the picked route.
 * It travels back to the order screens as a Parcelable under "resultKey".
 */
public class AddressListBean implements Parcelable {

    /**
     * id identifies this address record, while userId and userName refer to the owning account.
     * These are kept apart from consignee, the person named on the address.
     */
    private String id;
    private String userId;
    private String userName;
    private String consignee;
    private String company;
    private String address;
    private String postCode;
    /**
     * Each place level is held as an id and a name pair. Setting one does not update the other, so
     * callers must set both to keep them consistent.
     */
    private String countryId;
    private String countryName;
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    /**
     * The mobile number and the fixed-line number are each stored in separate parts: prefix and
     * number, or prefix, area and number. The bean never joins them, so display code has to join
     * them itself.
     */
    private String mobilePrefix;
    private String mobile;
    private String phonePrefix;
    private String phoneArea;
    private String phoneNo;
    /**
     * "1" for the default address.
     */
    private String isDefault;
    /**
     * How the goods are collected, e.g. "Self Pick-up".
     */
    private String getGoodsWay;
    /**
     * "1" when the route has no domestic leg.
     */
    private String haveNoDomesticFlag;
    /**
     * From here on the fields describe the chosen transport route and provider rather than the
     * address. Like every field, they stay null until a setter fills them.
     */
    private String transWay;
    private String startPort;
    private String endPort;
    private String providerName;
    /**
     * "1" when door-to-door service is provided.
     */
    private String isDoorService;
    /**
     * The freight detail and both unit prices are kept as text exactly as set, so any arithmetic
     * needs a parse by the caller, which must also handle null or non-numeric values.
     */
    private String freightDetail;
    private String pricePerTon;
    private String pricePerCub;
    /**
     * These ids link the address to the chosen price quote and pickup place.
     */
    private String priceQuoteId;
    private String pickupId;

    /**
     * A no-argument constructor for building an empty bean and filling it through the setters; all
     * fields start null.
     */
    public AddressListBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AddressListBean(Parcel in) {
        // Each readString must sit at the same position as its writeString. A field added on one
        // side only shifts every later value: a new field written just before pickupId but never
        // read would land in pickupId. Null fields come back as null.
        id = in.readString();
        userId = in.readString();
        userName = in.readString();
        consignee = in.readString();
        company = in.readString();
        address = in.readString();
        postCode = in.readString();
        countryId = in.readString();
        countryName = in.readString();
        provinceId = in.readString();
        provinceName = in.readString();
        cityId = in.readString();
        cityName = in.readString();
        mobilePrefix = in.readString();
        mobile = in.readString();
        phonePrefix = in.readString();
        phoneArea = in.readString();
        phoneNo = in.readString();
        isDefault = in.readString();
        getGoodsWay = in.readString();
        haveNoDomesticFlag = in.readString();
        transWay = in.readString();
        startPort = in.readString();
        endPort = in.readString();
        providerName = in.readString();
        isDoorService = in.readString();
        freightDetail = in.readString();
        pricePerTon = in.readString();
        pricePerCub = in.readString();
        priceQuoteId = in.readString();
        pickupId = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * The field name itself starts with get, which is why the accessors carry a doubled prefix.
     */
    public String getGetGoodsWay() {
        return getGoodsWay;
    }

    public void setGetGoodsWay(String getGoodsWay) {
        this.getGoodsWay = getGoodsWay;
    }

    public String getHaveNoDomesticFlag() {
        return haveNoDomesticFlag;
    }

    public void setHaveNoDomesticFlag(String haveNoDomesticFlag) {
        this.haveNoDomesticFlag = haveNoDomesticFlag;
    }

    public String getTransWay() {
        return transWay;
    }

    public void setTransWay(String transWay) {
        this.transWay = transWay;
    }

    public String getStartPort() {
        return startPort;
    }

    public void setStartPort(String startPort) {
        this.startPort = startPort;
    }

    public String getEndPort() {
        return endPort;
    }

    public void setEndPort(String endPort) {
        this.endPort = endPort;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getIsDoorService() {
        return isDoorService;
    }

    public void setIsDoorService(String isDoorService) {
        this.isDoorService = isDoorService;
    }

    public String getFreightDetail() {
        return freightDetail;
    }

    public void setFreightDetail(String freightDetail) {
        this.freightDetail = freightDetail;
    }

    public String getPricePerTon() {
        return pricePerTon;
    }

    public void setPricePerTon(String pricePerTon) {
        this.pricePerTon = pricePerTon;
    }

    public String getPricePerCub() {
        return pricePerCub;
    }

    public void setPricePerCub(String pricePerCub) {
        this.pricePerCub = pricePerCub;
    }

    public String getPriceQuoteId() {
        return priceQuoteId;
    }

    public void setPriceQuoteId(String priceQuoteId) {
        this.priceQuoteId = priceQuoteId;
    }

    public String getPickupId() {
        return pickupId;
    }

    public void setPickupId(String pickupId) {
        this.pickupId = pickupId;
    }

    /**
     * Returns 0 because the bean holds only Strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored, and the fields are written in declaration order, the same order the
        // Parcel constructor reads them.
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(consignee);
        dest.writeString(company);
        dest.writeString(address);
        dest.writeString(postCode);
        dest.writeString(countryId);
        dest.writeString(countryName);
        dest.writeString(provinceId);
        dest.writeString(provinceName);
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(mobilePrefix);
        dest.writeString(mobile);
        dest.writeString(phonePrefix);
        dest.writeString(phoneArea);
        dest.writeString(phoneNo);
        dest.writeString(isDefault);
        dest.writeString(getGoodsWay);
        dest.writeString(haveNoDomesticFlag);
        dest.writeString(transWay);
        dest.writeString(startPort);
        dest.writeString(endPort);
        dest.writeString(providerName);
        dest.writeString(isDoorService);
        dest.writeString(freightDetail);
        dest.writeString(pricePerTon);
        dest.writeString(pricePerCub);
        dest.writeString(priceQuoteId);
        dest.writeString(pickupId);
    }

    /**
     * The framework uses CREATOR to rebuild beans from a Parcel. newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Creator<AddressListBean> CREATOR = new Creator<AddressListBean>() {
        @Override
        public AddressListBean createFromParcel(Parcel in) {
            return new AddressListBean(in);
        }

        @Override
        public AddressListBean[] newArray(int size) {
            return new AddressListBean[size];
        }
    };
}
