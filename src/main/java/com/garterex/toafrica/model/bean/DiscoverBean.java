/*
 * Plain data holder for one Discover grid entry: a numeric id and type plus code, name and logo
 * text, each reached through a matching getter and setter with no checks or conversion.
 */
package com.garterex.toafrica.model.bean;

/**
 * One light app of the Discover grid. type 2 and 3 are the local "add" and "delete" entries,
 * whose lightAppLogo holds a drawable id as text.
 */
public class DiscoverBean {

    /**
     * id and type are primitives, so an entry that was never set reads 0, which is neither of the
     * local entry types.
     */
    private int id;
    private int type;
    private String lightAppCode;
    private String lightAppName;
    private String lightAppLogo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLightAppCode() {
        return lightAppCode;
    }

    public void setLightAppCode(String lightAppCode) {
        this.lightAppCode = lightAppCode;
    }

    public String getLightAppName() {
        return lightAppName;
    }

    public void setLightAppName(String lightAppName) {
        this.lightAppName = lightAppName;
    }

    public String getLightAppLogo() {
        return lightAppLogo;
    }

    public void setLightAppLogo(String lightAppLogo) {
        this.lightAppLogo = lightAppLogo;
    }
}
