/*
 * Holds the status fields common to every API response. The list and single-object beans extend it
 * with their payloads.
 */
package com.garterex.toafrica.framework.mvp.model.bean;

/**
 * The fields every API response carries: code (1 means success) and message (e.g. "Success.").
 * The account check of the phone login also answers passwordCode: 1 the account has a password,
 * 0 it has none, -1 there is no such account.
 */
public class BaseResultBean {

    protected int code;
    protected String message;
    /**
     * Stays 0 when the response carries no passwordCode, which reads the same as an account
     * without a password.
     */
    protected int passwordCode;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPasswordCode() {
        return passwordCode;
    }

    public void setPasswordCode(int passwordCode) {
        this.passwordCode = passwordCode;
    }

    @Override
    public String toString() {
        // Leaves out passwordCode.
        return "BaseResultBean [code=" + code + ", message=" + message + "]";
    }
}
