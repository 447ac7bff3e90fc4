// Stand-in for the Umeng social SDK (old v4 API, not served by any registry). Sign-in is an outside service, so
// this is a plain stand-in: the identity a platform signs in with comes from this stand-in's own setting
// (setIdentity, or the system property "umeng.identity.<platform>" as "key=value,key=value", e.g.
// "openid=qq-1001,nickname=Ada"); without one the sign-in is reported as cancelled.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<SHARE_MEDIA, Map<String, Object>> identities = new EnumMap<>(SHARE_MEDIA.class);

    /**
     * The descriptor is ignored in this stub, whereas the Umeng SDK keys its service by it.
     */
    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }

    /** Sets (or, with null, clears) the identity that the given platform signs in with. */
    public static synchronized void setIdentity(SHARE_MEDIA platform, Map<String, Object> info) {
        if (info == null) {
            identities.remove(platform);
        } else {
            identities.put(platform, new LinkedHashMap<>(info));
        }
    }

    static synchronized Map<String, Object> identity(SHARE_MEDIA platform) {
        Map<String, Object> info = identities.get(platform);
        String setting = System.getProperty("umeng.identity." + platform.name().toLowerCase());
        // A set identity wins over the property, and pairs without '=' are skipped.
        if (info == null && setting != null) {
            info = new LinkedHashMap<>();
            for (String pair : setting.split(",")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    info.put(kv[0].trim(), kv[1].trim());
                }
            }
        }
        return info == null ? null : new LinkedHashMap<>(info);
    }
}
