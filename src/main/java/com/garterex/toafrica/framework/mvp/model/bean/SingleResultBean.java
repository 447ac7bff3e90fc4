/*
 * Adds one typed payload to the common response fields. T is picked by the code that maps the
 * response, and data stays null when it is unset.
 */
package com.garterex.toafrica.framework.mvp.model.bean;

/**
 * A response with one object under "data".
 */
public class SingleResultBean<T> extends BaseResultBean {

    protected T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SingleResultBean [code=" + code + ", message=" + message + ", data=" + data + "]";
    }
}
