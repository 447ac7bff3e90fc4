/*
 * Extends BaseResultBean, so the common result fields come from the parent and only the airport
 * list is added here. Its element type PortListBean is also reused by AirRouteListBean for the
 * ends of a route.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.util.List;

/**
 * Airport list result: portList holds the airports a transport leg can start or end at.
 */
public class AirportBean extends BaseResultBean {

    /**
     * Stays null until set, so code that iterates over it must check for null first.
     */
    private List<PortListBean> portList;

    public List<PortListBean> getPortList() {
        return portList;
    }

    public void setPortList(List<PortListBean> portList) {
        this.portList = portList;
    }

    /**
     * One airport with the city it serves.
     */
    public static class PortListBean {

        private String id;
        private String airportNameEn;
        /**
         * cityId pairs with cityNameEn, so a port can be matched to a city by id and shown by
         * name.
         */
        private String cityId;
        private String cityNameEn;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAirportNameEn() {
            return airportNameEn;
        }

        public void setAirportNameEn(String airportNameEn) {
            this.airportNameEn = airportNameEn;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityNameEn() {
            return cityNameEn;
        }

        public void setCityNameEn(String cityNameEn) {
            this.cityNameEn = cityNameEn;
        }
    }
}
