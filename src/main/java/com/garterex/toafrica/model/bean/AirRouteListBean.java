/*
 * A plain holder for one air route offer. AirlineCompanyBean is nested for the carrier, and
 * AirportBean.PortListBean is reused for both ends, so airports here have the same shape as
 * entries of the airport list. Every field starts null and changes only through its setter.
 */
package com.garterex.toafrica.model.bean;

/**
 * One air freight route offer: the airline, the two airports, the provider and the pickup places.
 */
public class AirRouteListBean {

    private String id;
    /**
     * A nested object that carries only the carrier's English name.
     */
    private AirlineCompanyBean airlineCompany;
    /**
     * Departure and destination share the PortListBean type, so each end has an id, an English
     * airport name, and its city as an id and a name.
     */
    private AirportBean.PortListBean departureAirport;
    private AirportBean.PortListBean destinationAirport;
    /**
     * "1" when door-to-door service is provided.
     */
    private String isDoorService;
    private String providerCompanyName;
    /**
     * Kept as one String despite the plural name; any splitting into separate ids is left to the
     * caller.
     */
    private String pickupPlaceIds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AirlineCompanyBean getAirlineCompany() {
        return airlineCompany;
    }

    public void setAirlineCompany(AirlineCompanyBean airlineCompany) {
        this.airlineCompany = airlineCompany;
    }

    public AirportBean.PortListBean getDepartureAirport() {
        return departureAirport;
    }

    public void setDepartureAirport(AirportBean.PortListBean departureAirport) {
        this.departureAirport = departureAirport;
    }

    public AirportBean.PortListBean getDestinationAirport() {
        return destinationAirport;
    }

    public void setDestinationAirport(AirportBean.PortListBean destinationAirport) {
        this.destinationAirport = destinationAirport;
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

    public String getPickupPlaceIds() {
        return pickupPlaceIds;
    }

    public void setPickupPlaceIds(String pickupPlaceIds) {
        this.pickupPlaceIds = pickupPlaceIds;
    }

    /**
     * The airline flying the route.
     */
    public static class AirlineCompanyBean {

        /**
         * Only the English company name is carried for the airline, with no id.
         */
        private String companyNameEn;

        public String getCompanyNameEn() {
            return companyNameEn;
        }

        public void setCompanyNameEn(String companyNameEn) {
            this.companyNameEn = companyNameEn;
        }
    }
}
