/*
 * Carries the logged in user's id, names, mobile, country, picture links, tcoin text and audit
 * status as filled from the login response. It also has a change flag that only the app sets, so
 * that screens showing the user can tell they must refresh.
 */
package com.garterex.toafrica.model.bean;

/**
 * The logged in user as returned by /user/login. change marks a local change (new head picture)
 * that screens showing the user must pick up.
 */
public class UserInfoBean {

    /**
     * Stays 0 until the login response sets it.
     */
    private int id;
    private String userName;
    private String firstName;
    private String mobile;
    /**
     * Country code and country name are separate texts, and nothing here keeps the two consistent.
     */
    private String countryCode;
    private String countryName;
    private String logoUrl;
    private String qrCodeUrl;
    /**
     * Kept as text rather than a number, so it is shown as received, and any arithmetic on it
     * needs an explicit parse.
     */
    private String tcoin;
    /**
     * Stays 0 until set.
     */
    private int auditStatus;
    /**
     * Starts as false and changes only through setChange; reading it through isChange never clears
     * it, so the code that acts on a change must reset it itself.
     */
    private boolean change;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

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

    public String getTcoin() {
        return tcoin;
    }

    public void setTcoin(String tcoin) {
        this.tcoin = tcoin;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }
}
