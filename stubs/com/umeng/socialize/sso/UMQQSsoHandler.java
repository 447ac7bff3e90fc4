// Stand-in for the Umeng social SDK (not served by any registry): only the members this app calls. Registering
// a platform has nothing to configure in the stand-in.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {
    private String targetUrl;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void addToSocialSDK() {
    }
}
