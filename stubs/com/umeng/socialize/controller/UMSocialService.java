// Stand-in for the Umeng social SDK (not served by any registry): only the members this app calls. It answers
// on the main thread, as the SDK's callbacks do, with the identity UMServiceFactory holds for the platform.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

public class UMSocialService {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Authorises the platform: onComplete with the identity's "uid", or onCancel when there is none. */
    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        // onStart is called at once, before the result is posted; onError is never called by this
        // stub.
        listener.onStart(platform);
        final Map<String, Object> info = UMServiceFactory.identity(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (info == null) {
                    listener.onCancel(platform);
                    return;
                }
                Bundle value = new Bundle();
                // Falls back to openid, so an identity of "openid=qq-1001" alone gives uid
                // "qq-1001".
                Object uid = info.containsKey("uid") ? info.get("uid") : info.get("openid");
                value.putString("uid", uid == null ? null : String.valueOf(uid));
                listener.onComplete(value, platform);
            }
        });
    }

    /** Reads the signed-in user's profile: status 200 with the identity's fields, or an error status without one. */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        final Map<String, Object> info = UMServiceFactory.identity(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(info == null ? 40000 : 200, info);
            }
        });
    }
}
