/*
 * Adds two address strings, logoUrl and qrCodeUrl, to the fields inherited from BaseResultBean,
 * with bare accessors.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

/**
 * Result of a head picture upload: the new logo and QR code addresses.
 */
public class HeadPictureBean extends BaseResultBean {

    private String logoUrl;
    /**
     * Set independently of logoUrl, so one can be null while the other is filled.
     */
    private String qrCodeUrl;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
}
