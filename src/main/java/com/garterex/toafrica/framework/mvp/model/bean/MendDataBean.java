/*
 * A plain data holder with one string property, set through its setter when a response is mapped.
 */
package com.garterex.toafrica.framework.mvp.model.bean;

/**
 * The account found by a password-retrieval query; only its id is used, to set the new password.
 */
public class MendDataBean {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
