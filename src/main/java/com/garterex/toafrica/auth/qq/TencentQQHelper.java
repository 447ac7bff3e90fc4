/*
 * Chains two Umeng social calls: doOauthVerify authorises QQ, and on success readUserInfo fetches
 * the QQ profile. Only when both succeed is the profile stored in
 * CommonConstants.wechatUserInfoBean and presenter.selectAccount called with the openid, the QQ
 * login type and the nickname. The constructor registers the QQ sign-on handler, so an instance
 * must exist before qqLoginout runs. Every failure goes through fail, which closes the dialog and
 * shows a toast; a cancel only closes the dialog.
 */
package com.garterex.toafrica.auth.qq;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.garterex.toafrica.auth.wechat.WeChatUserInfoBean;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.presenter.UserLoginByEmailPresenter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.util.Map;

/**
 * Signs a user in with QQ for a login screen: authorises QQ, reads the QQ profile and hands the
 * openid and nickname to the presenter, which looks up the account bound to that identity. The
 * caller shows the progress dialog before qqLoginout; it is closed here when QQ sign-in fails or
 * is cancelled.
 */
public class TencentQQHelper {

    /**
     * App id and key handed to the QQ sign-on handler in the constructor.
     */
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    private final Activity activity;
    private final UserLoginByEmailPresenter presenter;
    /**
     * The Umeng service for the "com.umeng.login" descriptor; both authorisation and the profile
     * read go through it.
     */
    private final UMSocialService mController;

    /**
     * mode names the login screen asking ("Email" for the account-name login); QQ sign-in is the
     * same for every screen.
     */
    public TencentQQHelper(Activity activity, UserLoginByEmailPresenter presenter, String mode) {
        this.activity = activity;
        this.presenter = presenter;
        this.mController = UMServiceFactory.getUMSocialService("com.umeng.login");
        // Registering this handler with the SDK sets up QQ for the doOauthVerify call in
        // qqLoginout.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY);
        qqSsoHandler.addToSocialSDK();
    }

    /**
     * Runs the QQ sign-in.
     */
    public void qqLoginout() {
        mController.doOauthVerify(activity, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // A missing bundle or an empty uid counts as a failed authorisation, not as a
                // cancel.
                String uid = value == null ? null : value.getString("uid");
                if (TextUtils.isEmpty(uid)) {
                    fail();
                    return;
                }
                // The profile is read only after authorisation has returned a uid.
                readUserInfo();
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                fail();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                // A cancel closes the dialog without the failure toast.
                presenter.cancelProgressDialog();
            }
        });
    }

    /**
     * Second step, reached only from a successful authorisation; it ends in either selectAccount
     * or fail.
     */
    private void readUserInfo() {
        mController.getPlatformInfo(activity, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // Anything but status 200 with an openid present is a failure; the nickname and
                // the other profile fields may be absent.
                if (status != 200 || info == null || info.get("openid") == null) {
                    fail();
                    return;
                }
                // String.valueOf accepts whatever object type the SDK put in the map.
                String openid = String.valueOf(info.get("openid"));
                // Absent fields stay null rather than becoming the text "null".
                String nickname = info.get("nickname") == null ? null : String.valueOf(info.get("nickname"));
                // The profile is kept the same way as for the other outside sign-ins, so the
                // account-binding screen can greet the user.
                WeChatUserInfoBean userInfo = new WeChatUserInfoBean();
                userInfo.setOpenid(openid);
                userInfo.setNickname(nickname);
                userInfo.setHeadimgurl(info.get("headimgurl") == null ? null : String.valueOf(info.get("headimgurl")));
                userInfo.setCity(info.get("city") == null ? null : String.valueOf(info.get("city")));
                userInfo.setProvince(info.get("province") == null ? null : String.valueOf(info.get("province")));
                userInfo.setCountry(info.get("country") == null ? null : String.valueOf(info.get("country")));
                userInfo.setSex(String.valueOf(info.get("sex")));
                // A shared static slot that each successful sign-in overwrites; it is set before
                // selectAccount so anything that call leads to can read it.
                CommonConstants.wechatUserInfoBean = userInfo;
                // On success this helper leaves the progress dialog open and hands control to the
                // presenter.
                presenter.selectAccount(openid, CommonConstants.LoginType.LOGIN_TYPE_QQ, nickname);
            }
        });
    }

    /**
     * Reached from the authorisation error, an empty uid and every failed profile read.
     */
    private void fail() {
        presenter.cancelProgressDialog();
        Toast.makeText(activity, "QQ sign-in failed", Toast.LENGTH_SHORT).show();
    }
}
