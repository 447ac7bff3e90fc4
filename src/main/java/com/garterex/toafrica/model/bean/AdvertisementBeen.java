/*
 * Holds one ad as three Strings and contains no logic. Choosing between the keyword and the link
 * on a tap is left to the code that shows the ad.
 */
package com.garterex.toafrica.model.bean;

/**
 * One advertisement of an ad position: the picture, and either a keyword or a link for a tap.
 */
public class AdvertisementBeen {

    private String adLogoZh;
    private String adKeyword;
    private String adLinkZh;

    public String getAdLogoZh() {
        return adLogoZh;
    }

    public void setAdLogoZh(String adLogoZh) {
        this.adLogoZh = adLogoZh;
    }

    public String getAdKeyword() {
        return adKeyword;
    }

    public void setAdKeyword(String adKeyword) {
        this.adKeyword = adKeyword;
    }

    public String getAdLinkZh() {
        return adLinkZh;
    }

    public void setAdLinkZh(String adLinkZh) {
        this.adLinkZh = adLinkZh;
    }
}
