// Stand-in for the Umeng social SDK (not served by any registry): only the members this app calls.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    /**
     * Empty in this stub; the Umeng SDK registers WeChat sign-in here.
     */
    public void addToSocialSDK() {
    }
}
