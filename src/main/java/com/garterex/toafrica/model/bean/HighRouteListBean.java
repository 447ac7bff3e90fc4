/*
 * Plain holder for one route offer: id, departure and destination city names, freight detail, door
 * service flag and provider company, all kept as text and reached through bare getters and
 * setters.
 */
package com.garterex.toafrica.model.bean;

/**
 * One land (highway) freight route offer between two cities.
 */
public class HighRouteListBean {

    /**
     * id is text rather than a number, so matching two routes needs equals, not ==.
     */
    private String id;
    private String departureCityName;
    private String destinationCityName;
    /**
     * freightDetail is free text; this class holds no amounts parsed from it.
     */
    private String freightDetail;
    /**
     * "1" when door-to-door service is provided.
     */
    private String isDoorService;
    /**
     * Being a String, isDoorService is tested by comparing text, written as "1".equals(value) so
     * that a null field gives false instead of throwing.
     */
    private String providerCompanyName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepartureCityName() {
        return departureCityName;
    }

    public void setDepartureCityName(String departureCityName) {
        this.departureCityName = departureCityName;
    }

    public String getDestinationCityName() {
        return destinationCityName;
    }

    public void setDestinationCityName(String destinationCityName) {
        this.destinationCityName = destinationCityName;
    }

    public String getFreightDetail() {
        return freightDetail;
    }

    public void setFreightDetail(String freightDetail) {
        this.freightDetail = freightDetail;
    }

    public String getIsDoorService() {
        return isDoorService;
    }

    public void setIsDoorService(String isDoorService) {
        this.isDoorService = isDoorService;
    }

    public String getProviderCompanyName() {
        return providerCompanyName;
    }

    public void setProviderCompanyName(String providerCompanyName) {
        this.providerCompanyName = providerCompanyName;
    }
}
