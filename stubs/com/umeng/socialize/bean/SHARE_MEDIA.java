// Stand-in for the Umeng social SDK (old v4 API, not served by any registry): a sign-in service, so only the
// members this app calls, answering through the SDK's own callbacks. See controller/UMServiceFactory.
package com.umeng.socialize.bean;

/** The sign-in platforms the app asks for. */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, SINA
}
