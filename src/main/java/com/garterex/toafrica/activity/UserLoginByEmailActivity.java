/*
 * Handles sign-in with an account string and a password. Clicks go through onClick, where the
 * login button asks the presenter to log in, and the presenter reports back through loginResult,
 * selectResult, outLoginResult and bindResult. When loginResult gets code 1, it puts the
 * credentials in OaApplication's static fields, calls startRim, starts PostTaskService polling,
 * stores the user bean in CommonConstants, saves the name and password to preferences and leaves
 * the screen. The third-party path runs selectResult, which either opens UserBindActivity or calls
 * isBindOutLogin; a successful outLoginResult then calls bind, which ends in bindResult.
 */
package com.garterex.toafrica.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.oa.OaApplication;
import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.auth.qq.TencentQQHelper;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.ParseMultiUserBeen;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;
import com.garterex.toafrica.presenter.UserLoginByEmailPresenter;
import com.garterex.toafrica.service.PostTaskService;
import com.garterex.toafrica.view.IUserLoginByEmailView;

public class UserLoginByEmailActivity extends BaseActivity<UserLoginByEmailPresenter> implements IUserLoginByEmailView, View.OnClickListener {

    private Button bt_ul_login;
    private TextView tv_ur_login_byphone;
    private TextView tv_ur_regist;
    private EditText et_ur_account;
    private EditText et_ur_password;
    private TextView tv_ur_forgot;

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private UserLoginByEmailPresenter presenter;
    private TencentQQHelper tencentQQHelper;
    private ImageView iv_ul_qq;
    private final static int FLAG_TYPE_QQ = 1001;
    private final static int FLAG_TYPE_SINA_WEIBO = 1002;
    private final static int FLAG_TYPE_WECHAT = 1003;
    private final static int FLAG_TYPE_DEFAULT = -1;
    /**
     * FLAG_TYPE is static, so every instance of this screen shares it and it keeps its value after
     * this screen closes; onResume resets it to FLAG_TYPE_DEFAULT once it has been used.
     */
    private static int FLAG_TYPE =FLAG_TYPE_DEFAULT;

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.user_login_byemail);
        initTitleView();//初始化标题
        tv_ur_login_byphone=(TextView)findViewById(R.id.tv_ur_login_byphone);
        tv_ur_login_byphone.setOnClickListener(this);
        tv_ur_regist = (TextView)findViewById(R.id.tv_title_right);
        tv_ur_regist.setOnClickListener(this);
        tv_ur_forgot = (TextView)findViewById(R.id.tv_ur_forgot);
        tv_ur_forgot.setOnClickListener(this);
        et_ur_account = (EditText)findViewById(R.id.et_ur_account);
        et_ur_password = (EditText)findViewById(R.id.et_ur_password);
        bt_ul_login = (Button)findViewById(R.id.bt_ul_login);
        bt_ul_login.setOnClickListener(this);
    }

    @Override
    protected void initTitleView() {
        tv_title_name=(TextView)findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.user_login_title);
        iv_title_back=(ImageView)findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is created here, so any onClick or onResume that calls it before initData
        // has run would find a null field.
        presenter = new UserLoginByEmailPresenter(this, layoutInflater);
    }
    /**
     * The account and password go into OaApplication's static mUname and mPwd before startRim is
     * called, so that the static fields are already filled when startRim runs.
     */
    protected void setRimData(String mAcc , String  mUn ){

        OaApplication.mUname = mAcc;
        OaApplication.mPwd = mUn;

            OaApplication app = (OaApplication)getApplication();
            app.startRim();

        }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_ul_login:
                // Both getters show a toast and return null when their field is blank. Because &&
                // stops early, an empty account shows only the account toast and never reads the
                // password.
                if (getEmailAddress()!=null&&getPassword()!=null){

                    presenter.login();

                }
                break;
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_title_right:
                Bundle bundle = new Bundle();
                bundle.putString("BOOT_MODE", "normal");
                Intent intent = new Intent(this,UserRegisterByPhoneActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                titleBack();
                break;
            case R.id.tv_ur_forgot:
                startActivity(new Intent(this,UserRetrieveActivity.class));
                break;
            case R.id.tv_ur_login_byphone:
                Bundle bundle1 = new Bundle();
                Intent intent1 = new Intent(this,UserLoginByPhoneActivity.class);
                bundle1.putString("BOOT_MODE","normal");
                intent1.putExtras(bundle1);
                startActivity(intent1);
                // finish() takes this screen off the back stack, so pressing Back on the
                // phone-login screen does not come back here.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public String getEmailAddress() {
        String s= et_ur_account.getText().toString().trim();
        if (!TextUtils.isEmpty(s)){
            return s;
        }
        displayToast(R.string.user_login_toast_accounts);
        return null;
    }

    @Override
    public String getPassword() {
        // The password is trimmed too, so spaces at either end are dropped before it is used or
        // stored.
        String s= et_ur_password.getText().toString().trim();
        if (!TextUtils.isEmpty(s)){
            return s;
        }
        displayToast(R.string.user_login_toast_password);
        return null;
    }

    @Override
    public void loginResult(ParseSingleUserInfoBean resultBean) {
        // Only code 1 (success) and code 0 (failure toast) are handled; any other code is ignored
        // and shows no message.
        int result = resultBean.getCode();
        switch (result) {
            case 1:
                // The getters read the fields again at the moment the result arrives, and they are
                // read once more below for the saved preferences.
                setRimData(getEmailAddress(),getPassword());
                // The value 120 and the action string naming this same service are passed straight
                // through to UIUtils.startPollingService.
                UIUtils.startPollingService(this, 120, PostTaskService.class, "com.garterex.toafrica.service.PostTaskService");
                displayToast(R.string.user_login_toast_login_succes);
                //保存个人信息
                CommonConstants.setUserInfoBean(resultBean.getData());
                // The keys user_login_name and user_login_password hold the credentials in the
                // inherited editor, and commit() writes them.
                edit.putString("user_login_name", getEmailAddress());
                edit.putString("user_login_password", getPassword());
                edit.commit();

                closeSoftkeyboard();
                titleBack();
                break;
            case 0:
                displayToast(R.string.user_login_toast_login_failure);
                break;
            default:
                break;
        }
    }

    /**
     * The password field's window token identifies the window whose soft keyboard is hidden; 0
     * means no extra hide flags.
     */
    private void closeSoftkeyboard() {

        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_ur_password.getWindowToken(), 0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Clicking shows the presenter's progress dialog, records QQ as the pending type in the static
     * FLAG_TYPE, then builds a TencentQQHelper tagged "Email" and calls qqLoginout.
     */
    private void initQQ() {
        iv_ul_qq= (ImageView) findViewById(R.id.iv_ul_qq_email);
        iv_ul_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.exeuteProgressDialog();
                FLAG_TYPE = FLAG_TYPE_QQ;
                tencentQQHelper = new TencentQQHelper(UserLoginByEmailActivity.this, presenter,"Email");
                tencentQQHelper.qqLoginout();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();


        // The lookup runs only when FLAG_TYPE is WECHAT and a WeChat user bean exists. The flag is
        // reset before the presenter call, so a later resume does not look up the same account
        // again.
        if(FLAG_TYPE == FLAG_TYPE_WECHAT && CommonConstants.wechatUserInfoBean!=null){
            FLAG_TYPE = FLAG_TYPE_DEFAULT;
            presenter.selectAccount(CommonConstants.wechatUserInfoBean.getOpenid(),
                    CommonConstants.LoginType.LOGIN_TYPE_WECHAT, CommonConstants.wechatUserInfoBean.getNickname());
        }
    }
    /**
     * An empty data list means no account is bound to this openId, so the nickname, openId and
     * login type are passed to UserBindActivity under UserLoginByPhoneActivity's extra keys.
     * Otherwise isBindOutLogin logs in through the bound account.
     */
    @Override
    public void selectResult(ParseMultiUserBeen userDataBean,String outLoginType, String nickName, String openId) {
        // 如果userDataBean为空，表示没有绑定接口；反之，已经绑定过接口
        if (userDataBean.getDataList().size()==0){
            //跳转到绑定页面
            Bundle bundle = new Bundle();
            bundle.putString(UserLoginByPhoneActivity.DISPLAY_NAME, nickName);
            bundle.putString(UserLoginByPhoneActivity.OPEN_ID,openId);
            bundle.putString(UserLoginByPhoneActivity.LOGIN_TYPE, outLoginType);

            Intent intent = new Intent(this, UserBindActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        }
        else {
            //进行接口登录
            presenter.isBindOutLogin(openId, outLoginType);
        }

    }
    /**
     * On code 1 the returned user becomes the current user, and its id is bound to openID and
     * loginType through presenter.bind; the outcome arrives in bindResult.
     */
    @Override
    public void outLoginResult(ParseSingleUserInfoBean resultBean, String openID, String loginType) {
        int result = resultBean.getCode();
        switch (result) {
            case 1:

                int id = resultBean.getData().getId();
                //保存个人信息
               CommonConstants.setUserInfoBean(resultBean.getData());
                presenter.bind(id,openID,loginType);
                break;
            case 0:
                displayToast(R.string.user_login_toast_login_failure);
                break;
            default:
                break;
        }

    }

    /**
     * This is the last step of the third-party path. Code 1 shows a toast, hides the keyboard and
     * leaves through titleBack; code 0 only shows a toast; other codes do nothing.
     */
    @Override
    public void bindResult(BaseResultBean bindResultBean) {
        int result = bindResultBean.getCode();
        switch (result) {
            case 1:
                displayToast(R.string.user_bind_login_toast_succes);
                closeSoftkeyboard();
                titleBack();
                break;
            case 0:
                displayToast(R.string.user_bind_login_toast_failure);
                break;
            default:
                break;
        }
    }

    /**
     * The view interface requires this method; the adapter is ignored on this screen.
     */
    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {
    }


}
