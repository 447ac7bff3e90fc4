/*
 * Holds one subscription's fields as plain values with no parsing; the comma separated lists stay
 * whole strings, so splitting and joining them is left to callers.
 */
package com.garterex.toafrica.model.bean;

/**
 * A subscription (buy leads, products or articles) as posted to /subscribe/add or /subscribe/edit
 * and read back from /subscribe/view. The ids, names and codes are comma separated lists.
 */
public class SubscribePostBean {

    /**
     * id reads 0 until set, which is also what a bean built without a known id carries.
     */
    private int id;
    /**
     * Ids and names live in separate strings; the class does not check that categoryIds and
     * categoryNames, or countryCodes and countryNames, have matching entries.
     */
    private String categoryIds;
    private String categoryNames;
    private String keywords;
    private String countryCodes;
    private String countryNames;
    private String email;
    /**
     * cycle and type are plain ints with no range check; both read 0 until set.
     */
    private int cycle;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public String getCategoryNames() {
        return categoryNames;
    }

    public void setCategoryNames(String categoryNames) {
        this.categoryNames = categoryNames;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getCountryCodes() {
        return countryCodes;
    }

    public void setCountryCodes(String countryCodes) {
        this.countryCodes = countryCodes;
    }

    public String getCountryNames() {
        return countryNames;
    }

    public void setCountryNames(String countryNames) {
        this.countryNames = countryNames;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
