package com.garterex.toafrica;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.garterex.toafrica";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "market_pro";
    public static final int VERSION_CODE = 11400;
    public static final String VERSION_NAME = "1.1.4";
    // Fields from product flavor: market_pro
    public static final String API_URL_MOBILE = "http://m.market.example";
    public static final String API_URL_TOAFRICA = "http://api.market.example/mall-api";
    public static final String API_URL_COMMON = "http://api.market.example/common-api";
    public static final String API_URL_MC = "http://api.market.example/mc-api";
    public static final String API_URL_CMS = "http://api.market.example/cms-api";
}
