/*
 * Implements the alternative login screen: account-and-password login plus QQ and WeChat sign-in
 * through the Umeng social SDK. initInfo builds the shared UMSocialService and registers the
 * platform handlers. An icon tap runs doOauthVerify, then fetches the platform profile, copies it
 * into the static CommonConstants.wechatUserInfoBean and passes openid, nickname and login type to
 * presenter.selectAccount. The presenter answers through selectResult, which either opens
 * UserBindActivity or asks isBindOutLogin, whose outLoginResult stores the user and calls bind.
 * Password login goes presenter.login → loginResult, which saves credentials, starts polling and
 * finishes. Closing the screen or pressing back opens UserLoginByPhoneActivity.
 */
package com.garterex.toafrica.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garterex.oa.OaApplication;
import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.auth.wechat.WeChatUserInfoBean;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.http.NetWorkException;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.ParseMultiUserBeen;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.UserLoginPresenter;
import com.garterex.toafrica.service.PostTaskService;
import com.garterex.toafrica.view.IUserLoginView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;
import java.util.Set;

///其他登录方式
public class UserLoginChangeModeActivity extends BaseActivity<UserLoginPresenter> implements IUserLoginView,View.OnClickListener, TextWatcher{


    //用户密码
    private EditText et_ur_username, et_ur_password;
    private TextView tv_ur_forgot, tv_title_name, tv_title_right, tv_number_phone,tv_search_confirm;
    private Button bt_ul_login,bt_ul_register;
    /**
     * Shared by the register click and closeActivity; each one replaces it with a new Bundle
     * before use, so no extras carry over between them.
     */
    private Bundle bundle;
    /**
     * Assigned only in initInfo, and every authorization and profile call goes through it, so
     * initInfo must run before any QQ or WeChat tap.
     */
    private UMSocialService mController;
    //QQ登录
    private ImageView iv_ul_qq,iv_ul_wechat;
    private ImageView iv_title_back;


    /**
     * The service is fetched under the "com.umeng.login" descriptor, then the QQ/QZone and WeChat
     * handlers are added to the SDK, so later doOauthVerify calls for QQ and WEIXIN find a
     * registered platform.
     */
    @Override
    protected void initInfo() {
        mController= UMServiceFactory.getUMSocialService("com.umeng.login");
        addQZoneQQPlatform();
        addWXPlatform();
    }

    /**
     * Binds the views and makes this activity the click listener for login, register,
     * forgot-password and both social icons; every tap is routed through onClick by view id.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.user_login_change_mode);
        initTitleView();
        //用户名
        et_ur_username = (EditText) findViewById(R.id.et_ur_username);
        //密码
        et_ur_password = (EditText) findViewById(R.id.et_ur_password);
        //登录
        bt_ul_login = (Button) findViewById(R.id.bt_ul_login);
        bt_ul_login.setOnClickListener(this);
        //注册
        bt_ul_register= (Button) findViewById(R.id.bt_ul_register);
        bt_ul_register.setOnClickListener(this);
        //忘记密码
        tv_ur_forgot = (TextView) findViewById(R.id.tv_ur_forgot);
        tv_ur_forgot.setOnClickListener(this);
        //qq登录
        iv_ul_qq= (ImageView) findViewById(R.id.iv_ul_qq);
        iv_ul_qq.setOnClickListener(this);
        //weChat登录
        iv_ul_wechat= (ImageView) findViewById(R.id.iv_ul_wechat);
        iv_ul_wechat.setOnClickListener(this);

    }

    /**
     * The right title button is hidden and the back icon becomes a close icon; its click goes to
     * the iv_title_back branch of onClick.
     */
    @Override
    protected void initTitleView(){
        //标题栏返回键
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        //标题文字
        tv_title_name= (TextView) findViewById(R.id.tv_title_name);
        //标题栏右键
        tv_title_right= (TextView) findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(View.GONE);
        //设定标题栏图标
        iv_title_back.setImageResource(R.drawable.close_popupwindow);
        //设置监听
        iv_title_back.setOnClickListener(this);
        //设定标题
        tv_title_name.setText(R.string.user_login_change_mode_title);
    }

    /**
     * QQ and QZone handlers are built with the same app id and key; only the QQ handler gets a
     * target URL.
     */
    private void addQZoneQQPlatform(){

        UMQQSsoHandler mQQSsoHandler =new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        mQQSsoHandler.setTargetUrl("http://www.umeng.com");
        mQQSsoHandler.addToSocialSDK();
        //QZONE
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

    }
    /**
     * 获取平台用户信息
     * @param platform
     */
    private void getUserInfo(SHARE_MEDIA platform){
        // Requests the profile of whichever platform was just authorized. onComplete ignores the
        // status code, shows the map as a toast only when it is non-null, and always hands it to
        // setQQInfo, so every profile fetched here is mapped with the QQ login type.
        mController.getPlatformInfo(this, platform, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onComplete(int status, Map<String, Object> info) {
                if(info!=null)
                    Toast.makeText(UserLoginChangeModeActivity.this,info.toString(),Toast.LENGTH_SHORT).show();
                setQQInfo(info);
            }
        });
    }

    /***
     * 授权Q
     */
    public void authQQ(){


        // QQ flow: start and error show toasts, cancel does nothing. On completion the returned
        // bundle must carry a non-empty "uid" before the profile is fetched. Without it, a failure
        // toast is shown and the flow stops.
        mController.doOauthVerify(UserLoginChangeModeActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {

                Toast.makeText(UserLoginChangeModeActivity.this, "error", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                Toast.makeText(UserLoginChangeModeActivity.this,"onComplete", Toast.LENGTH_SHORT).show();
                // TextUtils.isEmpty treats both a missing key (null) and "" as a failed
                // authorization.
                String uid = value.getString("uid");
                if (!TextUtils.isEmpty(uid)) {
                    getUserInfo(platform);
                } else {
                    Toast.makeText(UserLoginChangeModeActivity.this, "授权失败...", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onCancel(SHARE_MEDIA platform) {}
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(UserLoginChangeModeActivity.this,"start",Toast.LENGTH_SHORT).show();
            }

        });
    }
    /**
     * Sends openid and nickname straight from the map to presenter.selectAccount as LOGIN_TYPE_QQ.
     * Only then does it replace the shared CommonConstants.wechatUserInfoBean with a new bean
     * filled from the same profile keys. Any earlier bean, including one from a WeChat login, is
     * discarded.
     */
    public void setQQInfo(Map<String, Object> info){
        presenter.selectAccount((String) info.get("openid"), CommonConstants.LoginType.LOGIN_TYPE_QQ, (String) info.get("nickname"));
        CommonConstants.wechatUserInfoBean = new WeChatUserInfoBean();
        CommonConstants.wechatUserInfoBean.setCity((String) info.get("city"));
        CommonConstants.wechatUserInfoBean.setCountry((String) info.get("country"));
        CommonConstants.wechatUserInfoBean.setHeadimgurl((String) info.get("headimgurl"));
        CommonConstants.wechatUserInfoBean.setNickname((String) info.get("nickname"));
        CommonConstants.wechatUserInfoBean.setProvince((String) info.get("province"));
        CommonConstants.wechatUserInfoBean.setOpenid((String) info.get("openid"));
        // String.valueOf is used because the value need not be a String. For example, an Integer 1
        // becomes "1", and a missing key becomes the text "null" instead of failing a cast.
        CommonConstants.wechatUserInfoBean.setSex(String.valueOf(info.get("sex")));
        CommonConstants.wechatUserInfoBean.setUnionid((String) info.get("unionid"));
    }

    /**
     * @功能描述 : 添加微信平台分享
     */
    private void addWXPlatform() {
        // The id and secret are handed to UMWXHandler and registered through addToSocialSDK. No
        // QQ-style target URL is set.
        String appId = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        //添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this,appId,appSecret);
        wxHandler.addToSocialSDK();

    }

    /***
     * 授权W
     */
    public void authWX(){

        // WeChat flow: unlike authQQ there is no uid check. Authorization completion leads
        // straight to a WEIXIN profile request, and the toasts report start, error and completion.
        mController.doOauthVerify(UserLoginChangeModeActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {

                Toast.makeText(UserLoginChangeModeActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                Toast.makeText(UserLoginChangeModeActivity.this, "授权完成", Toast.LENGTH_SHORT).show();
                mController.getPlatformInfo(UserLoginChangeModeActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                        Toast.makeText(UserLoginChangeModeActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        // Success requires both status 200 and a non-null map. Any other status is
                        // only logged under "TestData", and the login does not proceed.
                        if (status == 200 && info != null) {
                            setWeChatInfo(info);
                            // After setWeChatInfo has already started the account lookup, every
                            // profile entry is logged as one "key=value" line, each ending in
                            // CRLF.
                            StringBuilder sb = new StringBuilder();
                            Set<String> keys = info.keySet();
                            for (String key : keys) {
                                sb.append(key + "=" + info.get(key).toString() + "\r\n");
                            }
                            Log.d("TestData", sb.toString());
                        } else {
                            Log.d("TestData", "发生错误：" + status);
                        }
                    }

                });
            }
            @Override
            public void onCancel(SHARE_MEDIA platform) {}
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(UserLoginChangeModeActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Rebuilds the shared bean first, then reads openid and nickname back from it for
     * selectAccount with LOGIN_TYPE_WECHAT. The order matters, because the presenter call uses
     * values taken from the new bean.
     */
    public void setWeChatInfo(Map<String, Object> info){
        CommonConstants.wechatUserInfoBean = new WeChatUserInfoBean();

        CommonConstants.wechatUserInfoBean.setCity((String) info.get("city"));
        CommonConstants.wechatUserInfoBean.setCountry((String) info.get("country"));
        CommonConstants.wechatUserInfoBean.setHeadimgurl((String) info.get("headimgurl"));
        CommonConstants.wechatUserInfoBean.setNickname((String) info.get("nickname"));
        CommonConstants.wechatUserInfoBean.setProvince((String) info.get("province"));
        CommonConstants.wechatUserInfoBean.setOpenid((String) info.get("openid"));
        CommonConstants.wechatUserInfoBean.setSex(String.valueOf(info.get("sex")));
        CommonConstants.wechatUserInfoBean.setUnionid((String) info.get("unionid"));
        presenter.selectAccount(CommonConstants.wechatUserInfoBean.getOpenid(), CommonConstants.LoginType.LOGIN_TYPE_WECHAT, CommonConstants.wechatUserInfoBean.getNickname());
    }
    /***
     * 授权微博
     */
    public void authWB(){

        // Sina flow has the same shape as authQQ: a non-empty "uid" leads to getUserInfo and
        // therefore the setQQInfo mapping. Errors are ignored without a toast.
        mController.doOauthVerify(UserLoginChangeModeActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {

            }
            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                Toast.makeText(UserLoginChangeModeActivity.this, "onComplete", Toast.LENGTH_SHORT).show();
                String uid = value.getString("uid");
                if (!TextUtils.isEmpty(uid)) {
                    getUserInfo(platform);
                } else {
                    Toast.makeText(UserLoginChangeModeActivity.this,"授权失败...", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onCancel(SHARE_MEDIA platform) {}
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(UserLoginChangeModeActivity.this,"start", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * The presenter exists only after this runs; the login click checks it for null, while the
     * social callbacks use it directly.
     */
    @Override
    protected void initData() {
        presenter = new UserLoginPresenter(this,layoutInflater);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                //关闭当前活动
                activityStack.remove(this);
                // The activity is removed from activityStack and finished, and closeActivity then
                // opens the phone login screen with the slide-back animation.
                finish();
                closeActivity();
                break;
            //qq登录
            case R.id.iv_ul_qq:
                Toast.makeText(UserLoginChangeModeActivity.this, "onclick", Toast.LENGTH_SHORT).show();
                authQQ();
                break;
            //微信登录
            case R.id.iv_ul_wechat:
                authWX();
                break;
            //登录
            case R.id.bt_ul_login:
                // Each getter shows its own toast and returns null when its field is empty.
                // Because && short-circuits, an empty username shows only the account toast, and
                // the password is not checked.
                if (presenter!= null && getUserName()!=null && getPassword()!=null)
                    presenter.login();
                break;
            //忘记密码
            case R.id.tv_ur_forgot:
                startActivity(new Intent(UserLoginChangeModeActivity.this,UserRetrieveActivity.class));
                break;
            //注册
            case R.id.bt_ul_register:
                // Passes BOOT_MODE "normal" to UserRegisterByPhoneActivity. This screen is removed
                // from activityStack and finished, so it does not stay underneath the registration
                // screen.
                bundle = new Bundle();
                //设置填写完成后跳转的activity
                bundle.putString("BOOT_MODE","normal");
                Intent intent = new Intent(UserLoginChangeModeActivity.this, UserRegisterByPhoneActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                activityStack.remove(this);
                finish();
                break;
        }
    }

    //定制跳转方法
    private void closeActivity() {
        //跳转页面至登录页面
        Intent intent = new Intent(this, UserLoginByPhoneActivity.class);
        // A fresh bundle carries BOOT_MODE "normal". overridePendingTransition is called right
        // after startActivity so the custom slide animation applies to this switch.
        bundle=new Bundle();
        bundle.putString("BOOT_MODE","normal");
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_login_mode_translate_back_int, R.anim.anim_login_mode_translate_back_out);
    }

    /**
     * 单击回退键实现的方法
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, then closeActivity opens the phone login
        // screen. Unlike the title close button, this path does not remove the activity from
        // activityStack.
        super.onBackPressed();
        closeActivity();
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Reads the field through getStringByTextView. Null or "" shows the account toast and returns
     * null, which callers treat as "stop".
     */
    public String getUserName() {
        String strUserName=getStringByTextView(et_ur_username);
        if (strUserName == null || strUserName.equals("")) {
            displayToast(R.string.user_login_toast_accounts);
            return null;
        }
        return strUserName;
    }

    /**
     * Same rule as getUserName, applied to the password field with the password toast.
     */
    @Override
    public String getPassword() {
        String strPassword=getStringByTextView(et_ur_password);
        if (strPassword == null || strPassword.equals("")){
            displayToast(R.string.user_login_toast_password);
            return null;
        }
        return strPassword;
    }

    /**
     * Code 0 shows a failure toast and code 1 is success. Any other code is ignored without
     * feedback. On success, credentials are persisted before the returned user and company are
     * stored statically, and the screen then closes.
     */
    @Override
    public void loginResult(ParseSingleUserInfoBean resultBean) {
        switch (resultBean.getCode()) {
            case 0:
                displayToast(R.string.user_login_toast_login_failure);
                break;
            case 1:
                storeUserInfo();
                displayToast(R.string.user_login_toast_login_succes);
                //静态存储
                CommonConstants.setUserInfoBean(resultBean.getData());
                CommonConstants.setCompanyInfoBean(resultBean.getCompany());
                //关闭软键盘
                closeSoftkeyboard();
                activityStack.remove(this);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard using the window token of the password field; flag 0 requests no special
     * hide behaviour.
     */
    private void closeSoftkeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_ur_password.getWindowToken(), 0);
    }

    /**
     * Re-reads both fields, which are still filled after a successful login, into OaApplication
     * statics before startRim. It then starts PostTaskService polling with the value 120 and
     * writes both values to preferences. initSharedPreferences must run before edit is used, and
     * commit writes synchronously.
     */
    private void storeUserInfo(){
        //RIM推送消息
        OaApplication.mUname = getUserName();
        OaApplication.mPwd = getPassword();
        ((OaApplication) getApplication()).startRim();
        //定时器开启
        UIUtils.startPollingService(this, 120, PostTaskService.class, "com.garterex.toafrica.service.PostTaskService");
        initSharedPreferences();
        //设置用户名
        edit.putString("user_login_name" ,getUserName());
        //设置密码
        edit.putString("user_login_password" , getPassword());
        //提交
        edit.commit();
    }

    @Override
    public void getCartCountSharedpreference(int carCount) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void saveUnreadMailNumData(int showMailNum) {

    }

    /**
     * Base exception handling always runs first. Only a NetWorkException adds the
     * network-availability toast.
     */
    @Override
    public void handleException(Exception ex) {
        super.handleException(ex);
        if (ex instanceof NetWorkException) {
            String msg = getResources().getString(R.string.network_available);
            displayToast(msg);
        }
    }

    /**
     * Reads the same username field as getUserName, with the same empty check and toast.
     */
    @Override
    public String getFullPhoneName() {
        String strPhoneNum = getStringByTextView(et_ur_username);
        if (strPhoneNum == null || strPhoneNum.equals("")) {
            displayToast(R.string.user_login_toast_accounts);
            return null;
        }
        return strPhoneNum;
    }

    /**
     * Only non-null user data counts as success: the user is stored statically, the keyboard
     * closed and titleBack called. Null data is ignored without a message.
     */
    @Override
    public void queryUserResult(ParseSingleUserInfoBean psUserInfoBean,String displayName,String openID,String type) {
        UserInfoBean userInfoBean =psUserInfoBean.getData();
        if(userInfoBean!=null){
            displayToast(R.string.user_login_toast_login_succes);
            CommonConstants.setUserInfoBean(userInfoBean);
            //关闭软键盘
            closeSoftkeyboard();
            titleBack();
        }
    }

    /**
     * An empty list of accounts means the external id is not yet bound, so UserBindActivity
     * receives displayName, openID and type extras. Otherwise presenter.isBindOutLogin continues
     * the login.
     */
    @Override
    public void selectResult(ParseMultiUserBeen UserBindDataBean,String outLoginType,String nickName,String openId) {
        if(UserBindDataBean.getDataList().size()==0){
            Bundle bundle =new Bundle();
            bundle.putString("displayName",nickName);
            bundle.putString("openID",openId);
            bundle.putString("type",outLoginType);
            Intent intent =new Intent(UserLoginChangeModeActivity.this,UserBindActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            presenter.isBindOutLogin(openId,outLoginType);
        }
    }

    /**
     * On code 1 the returned user is stored statically, and its id is passed with the openid and
     * type to presenter.bind; bindResult does nothing with the reply. Code 0 shows a failure
     * toast, and other codes are ignored.
     */
    @Override
    public void outLoginResult(ParseSingleUserInfoBean resultBean,String openID,String openType) {
        switch (resultBean.getCode()) {
            case 0:
                displayToast(R.string.user_login_toast_login_failure);
                break;
            case 1:
                int userID=resultBean.getData().getId();
                CommonConstants.setUserInfoBean(resultBean.getData());
                presenter.bind(userID,openID,openType);
                break;
            default:
                break;
        }
    }

    @Override
    public void bindResult(BaseResultBean bindResultBean) {

    }
}
