/*
 * Holds the company name, user name and audit status of the logged in user as plain fields that a
 * response fills in.
 */
package com.garterex.toafrica.model.bean;

/**
 * The company of the logged in user; auditStatus 1 means verified.
 */
public class UserCompanyInfoBean {

    private String companyName;
    private String userName;
    /**
     * Stays 0 until set, which is not the verified value 1.
     */
    private int auditStatus;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }
}
