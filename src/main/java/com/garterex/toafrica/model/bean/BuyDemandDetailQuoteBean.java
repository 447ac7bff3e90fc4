/*
 * Carries the display fields of one quotation as plain strings stored and returned through
 * accessors. No field is parsed, converted or checked here.
 */
package com.garterex.toafrica.model.bean;

/**
 * One quotation shown under a buy demand.
 */
public class BuyDemandDetailQuoteBean {

    private String userName;
    private String userCountryName;
    private String userCountryLogo;
    private String showLogo;
    /**
     * The audit status is kept as the raw string received, and this class gives its values no
     * meaning.
     */
    private String companyAuditStatus;
    /**
     * Kept as a string, so any date formatting or comparison is left to the caller.
     */
    private String createTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCountryName() {
        return userCountryName;
    }

    public void setUserCountryName(String userCountryName) {
        this.userCountryName = userCountryName;
    }

    public String getUserCountryLogo() {
        return userCountryLogo;
    }

    public void setUserCountryLogo(String userCountryLogo) {
        this.userCountryLogo = userCountryLogo;
    }

    public String getShowLogo() {
        return showLogo;
    }

    public void setShowLogo(String showLogo) {
        this.showLogo = showLogo;
    }

    public String getCompanyAuditStatus() {
        return companyAuditStatus;
    }

    public void setCompanyAuditStatus(String companyAuditStatus) {
        this.companyAuditStatus = companyAuditStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
