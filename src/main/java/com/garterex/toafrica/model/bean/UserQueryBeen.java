/*
 * Adds the looked-up user, kept as raw JSON text, to the common result fields; callers check data
 * for null before they parse it themselves.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

/**
 * Result of looking a user up by mobile: data holds the user object as JSON text, or is null
 * when there is no such user.
 */
public class UserQueryBeen extends BaseResultBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
