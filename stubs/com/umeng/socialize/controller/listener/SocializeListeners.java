// Stand-in for the Umeng social SDK (not served by any registry): only the members this app calls.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

/** The callbacks through which the sign-in service answers. */
public interface SocializeListeners {

    interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    interface UMDataListener {
        void onStart();

        void onComplete(int status, Map<String, Object> info);
    }
}
