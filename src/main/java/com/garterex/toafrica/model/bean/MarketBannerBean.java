/*
 * Holds the list of banner names as a single field with a plain getter and setter.
 */
package com.garterex.toafrica.model.bean;

import java.util.List;

public class MarketBannerBean {
    private List<String> bannerName;

    public List<String> getBannerName() {
        return bannerName;
    }

    public void setBannerName(List<String> bannerName) {
        this.bannerName = bannerName;
    }
}
