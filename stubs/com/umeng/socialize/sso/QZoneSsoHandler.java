// Stand-in for the Umeng social SDK (not served by any registry): only the members this app calls.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }

    /**
     * Empty in this stub; the Umeng SDK registers Qzone sign-in here.
     */
    public void addToSocialSDK() {
    }
}
