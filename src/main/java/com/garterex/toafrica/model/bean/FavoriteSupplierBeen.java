/*
 * Plain holder for one favourite supplier row: user id, company name, logo, register place and
 * audit status, plus the local select flag, each with a bare getter and setter.
 */
package com.garterex.toafrica.model.bean;

/**
 * One favourite supplier; select is the pick state of the edit mode.
 */
public class FavoriteSupplierBeen {

    private int userId;
    private String companyName;
    private String companyLogo;
    private String registerPlace;
    /**
     * auditStatus is a primitive int, so a status that was never set reads 0 rather than null.
     */
    private int auditStatus;
    /**
     * Starts false on each new instance, so a freshly built list has nothing picked.
     */
    private boolean select;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getRegisterPlace() {
        return registerPlace;
    }

    public void setRegisterPlace(String registerPlace) {
        this.registerPlace = registerPlace;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
