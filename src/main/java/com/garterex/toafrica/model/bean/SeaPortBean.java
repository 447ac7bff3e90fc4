/*
 * Wraps the port list of a result; getPortList returns the stored list itself, or null when none
 * was set, so callers must check before iterating.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.util.List;

/**
 * Sea port list result: portList holds the ports a sea transport leg can start or end at.
 */
public class SeaPortBean extends BaseResultBean {

    private List<PortListBean> portList;

    public List<PortListBean> getPortList() {
        return portList;
    }

    public void setPortList(List<PortListBean> portList) {
        this.portList = portList;
    }

    /**
     * One sea port with the city it serves.
     */
    public static class PortListBean {

        /**
         * All four port fields are strings, ids included; cityId and cityNameEn tie the port to
         * its city but are set independently, so the class does not keep them consistent.
         */
        private String id;
        private String portNameEn;
        private String cityId;
        private String cityNameEn;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPortNameEn() {
            return portNameEn;
        }

        public void setPortNameEn(String portNameEn) {
            this.portNameEn = portNameEn;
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
