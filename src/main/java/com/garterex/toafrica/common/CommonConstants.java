/*
 * Holds fixed values used across the app and a few static fields that act as process-wide state.
 * Screens store the logged-in user and company through the setters and read them back through the
 * getters, while the WeChat profile and button fields are written and read directly. Nothing here
 * is persisted, so all of it is empty again after the process restarts.
 */
package com.garterex.toafrica.common;

import android.widget.Button;

import com.garterex.toafrica.auth.wechat.WeChatUserInfoBean;
import com.garterex.toafrica.model.bean.UserCompanyInfoBean;
import com.garterex.toafrica.model.bean.UserInfoBean;

/**
 * App-wide constants and the in-memory state shared between screens: the logged-in user and
 * company (null while logged out), the WeChat profile of a third-party login, and the supplier
 * screen's "all products" button.
 */
public class CommonConstants {

    /**
     * Site code the CMS and article APIs expect from this app.
     */
    public static final String SITECODE = "AmanboAppForBuyer";

    /**
     * The result a background task returns when it failed; being null, BasePresenter treats it as
     * a failure.
     */
    public static final String RESULT_NULL = null;

    /**
     * How the user logged in.
     */
    public enum LoginType {
        LOGIN_TYPE_DEFAULT,
        LOGIN_TYPE_QQ,
        LOGIN_TYPE_SINA_WEIBO,
        LOGIN_TYPE_WECHAT,
        LOGIN_TYPE_FACEBOOK
    }

    /**
     * The WeChat profile of the user logging in through WeChat, null otherwise.
     */
    public static WeChatUserInfoBean wechatUserInfoBean;

    /**
     * The "all products" button of the supplier details screen shown last, so its product tab can
     * show or hide it.
     */
    public static Button supplierAll;

    /**
     * Null until setUserInfoBean is called with a user; every caller sees the same value because
     * it is static.
     */
    private static UserInfoBean userInfoBean;

    private static UserCompanyInfoBean userCompanyInfoBean;

    private CommonConstants() {
    }

    /**
     * The logged-in user, or null when nobody is logged in.
     */
    public static UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    /**
     * Passing null clears the user, after which getUserInfoBean returns null.
     */
    public static void setUserInfoBean(UserInfoBean userInfoBean) {
        CommonConstants.userInfoBean = userInfoBean;
    }

    /**
     * The logged-in user's company, as set by setCompanyInfoBean.
     */
    public static UserCompanyInfoBean getUserCompanyInfoBean() {
        return userCompanyInfoBean;
    }

    /**
     * The setter for the value getUserCompanyInfoBean returns, despite the different name. It is
     * independent of the user, so clearing the user leaves the company as it was unless this is
     * called too.
     */
    public static void setCompanyInfoBean(UserCompanyInfoBean companyInfoBean) {
        CommonConstants.userCompanyInfoBean = companyInfoBean;
    }
}
