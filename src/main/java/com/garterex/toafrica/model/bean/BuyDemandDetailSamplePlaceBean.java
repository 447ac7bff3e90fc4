/*
 * Holds the address and city name of one sample place as two strings, both null until set.
 */
package com.garterex.toafrica.model.bean;

/**
 * Where a sample of a buy demand can be seen.
 */
public class BuyDemandDetailSamplePlaceBean {

    private String address;
    private String cityName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
