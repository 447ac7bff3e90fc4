/*
 * Handles phone-number login and also finishes third-party logins. The BOOT_MODE extra, read in
 * initInfo, decides whether the login button calls presenter.login() or presenter.outLogin(openID,
 * type). The account field is kept to digits only, and a country chosen in CountryActivity
 * supplies the prefix that getFullPhoneName puts before the number. When the field loses focus, a
 * server query runs whose password code can hide the password section. A successful login stores
 * the credentials and the user and company beans, starts Rim and the polling service, then closes
 * the screen; getCartCountSharedpreference and saveUnreadMailNumData chain further preference
 * writes.
 */
package com.garterex.toafrica.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.garterex.toafrica.framework.http.NetWorkException;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.ParseMultiUserBeen;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.parser.BaseResultParser;
import com.garterex.toafrica.presenter.UserLoginPresenter;
import com.garterex.toafrica.service.PostTaskService;
import com.garterex.toafrica.view.IUserLoginView;

import java.io.IOException;

public class UserLoginByPhoneActivity extends BaseActivity<UserLoginPresenter> implements IUserLoginView, View.OnClickListener, TextWatcher,View.OnFocusChangeListener {

    private Button bt_ul_login;
    private Button bt_ul_register;
    private TextView rl_change_mode;
    private EditText et_ur_account;
    private EditText et_ur_password;
    private TextView tv_ur_forgot;
    private TextView tv_search_confirm;
    private CountryBean selectedCountryBean;
    private TextView tv_number_phone;
    private ImageView iv_title_back;
    private TextView tv_title_name;
    private TextView tv_ur_regist;
    private TencentQQHelper tencentQQHelper;
    private ImageView iv_ul_qq;


    private final static int FLAG_TYPE_QQ = 1001;
    private final static int FLAG_TYPE_SINA_WEIBO = 1002;
    private final static int FLAG_TYPE_WECHAT = 1003;
    private final static int FLAG_TYPE_DEFAULT = -1;
    /**
     * FLAG_TYPE is static, so all instances share it; onResume resets it to FLAG_TYPE_DEFAULT
     * after it acts on the WeChat case.
     */
    private static int FLAG_TYPE = FLAG_TYPE_DEFAULT;
    /**
     * These are the extra keys and values for intents. UserLoginByEmailActivity reuses
     * DISPLAY_NAME, OPEN_ID and LOGIN_TYPE when it opens UserBindActivity.
     */
    public static final String BOOT_MODE = "BOOT_MODE";
    public static final String BOOT_MODE_OUT_LOGIN = "outLogin";
    public static final String BOOT_MODE_NORMAL = "normal";
    public static final String DISPLAY_NAME = "displayName";
    public static final String OPEN_ID = "openID";
    public static final String LOGIN_TYPE = "type";
    private String openID;
    private String type;
    private String displayName;
    private String bootMode;
    /**
     * This is true while relativeLayout2 (the password section) is visible. hidePassword sets it
     * to false, and the next edit of the account field shows the section again.
     */
    private boolean passwordIsShow = true;


    @Override
    protected void initInfo() {
        initSharedPreferences();
        Bundle bundle = getIntent().getExtras();
        // Callers must supply extras containing BOOT_MODE, because the Bundle and bootMode are
        // used without null checks here and again in onClick.
        bootMode = bundle.getString(BOOT_MODE);
        // Only the out-login mode carries OPEN_ID and LOGIN_TYPE. In normal mode openID and type
        // stay null and are not read, because onClick uses them only for out-login.
        if (bootMode.equals(BOOT_MODE_OUT_LOGIN)) {
            openID = bundle.getString(OPEN_ID);
            type = bundle.getString(LOGIN_TYPE);
        } else if (bootMode.equals(BOOT_MODE_NORMAL)) {
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.user_login);
        initTitleView();
        bt_ul_login = (Button) findViewById(R.id.bt_ul_login);
        bt_ul_register = (Button) findViewById(R.id.bt_ul_register);
        et_ur_account = (EditText) findViewById(R.id.et_ur_phonenumber);
        // This activity is both the text watcher and the focus listener of the account field.
        // Typing filters out non-digits and restores the password section; losing focus queries
        // the server.
        et_ur_account.addTextChangedListener(this);
        et_ur_account.setOnFocusChangeListener(this);
        et_ur_password = (EditText) findViewById(R.id.et_ur_password);
        tv_ur_forgot = (TextView) findViewById(R.id.tv_ur_forgot);
        tv_ur_forgot.setOnClickListener(this);
        tv_search_confirm = (TextView) findViewById(R.id.tv_search_confirm);
        tv_search_confirm.setOnClickListener(this);
        tv_number_phone = (TextView) findViewById(R.id.tv_number_phone);

        bt_ul_login.setOnClickListener(this);
        bt_ul_register.setOnClickListener(this);

        rl_change_mode = (TextView) findViewById(R.id.tv_change_mode);
        rl_change_mode.setOnClickListener(this);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_ur_regist = (TextView) findViewById(R.id.tv_title_right);
        // The title-bar register link is hidden, so registration is reached through bt_ul_register
        // instead.
        tv_ur_regist.setVisibility(View.GONE);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.user_login_title);
    }
    @Override
    protected void initData() {
        presenter = new UserLoginPresenter(this, layoutInflater);
    }
    /**
     * The value from getStringByTextView is accepted unless it is null or empty; otherwise a toast
     * is shown and null is returned.
     */
    public String getUserName() {
        String s = getStringByTextView(et_ur_account);
        if (s != null && !s.equals("")) {
            return s;
        }
        displayToast(R.string.user_login_toast_accounts);
        return null;
    }

    /**
     * With a country selected, the prefix and the number are joined by a space, so prefix "44" and
     * number "7700900" give "44 7700900". Without a country, the bare number is used. Unlike the
     * label, this string has no "+".
     */
    @Override
    public String getFullPhoneName() {
        if (selectedCountryBean != null) {
            return selectedCountryBean.getPhonePrefix() + " " + getUserName();
        } else {
            return getUserName();
        }
    }

    /**
     * Unlike getUserName, only null triggers the toast here; an empty password string is returned
     * unchanged.
     */
    @Override
    public String getPassword() {
        String s = getStringByTextView(et_ur_password);
        if (s != null) {
            return s;
        }
        displayToast(R.string.user_login_toast_password);
        return null;
    }
    /**
     * The account and password are put into OaApplication's static mUname and mPwd before startRim
     * is called.
     */
    protected void setRimData(String mAcc , String  mUn ){
        Log.v("PZ","SETrIMdATA");
        OaApplication.mUname = mAcc;
        OaApplication.mPwd = mUn;
        OaApplication app = (OaApplication)getApplication();
        app.startRim();
    }
    @Override
    public void loginResult(ParseSingleUserInfoBean psUserInfoBean) {
        // On code 1, storeUserInfo runs first; then the user and company beans are stored, the
        // keyboard is hidden and the screen finishes. Code 0 shows a failure toast, and other
        // codes are ignored.
        int result = psUserInfoBean.getCode();
        switch (result) {
            case 1:
                //启动定时器
                storeUserInfo();
                displayToast(R.string.user_login_toast_login_succes);
                //保存个人信息
                CommonConstants.setUserInfoBean(psUserInfoBean.getData());
                CommonConstants.setCompanyInfoBean(psUserInfoBean.getCompany());
                closeSoftkeyboard();
                int id = CommonConstants.getUserInfoBean().getId();
                finish();
                break;
            case 0:
                displayToast(R.string.user_login_toast_login_failure);
                break;
            default:
                break;
        }
    }

    /**
     * The fields are read again here, so both Rim and the saved user_login_name receive the full
     * phone name with its prefix. initSharedPreferences is called again just before the edits.
     */
    private void storeUserInfo() {
        //RIM推送消息
        setRimData(getFullPhoneName(),getPassword());
        //定时器开启
        UIUtils.startPollingService(this, 120, PostTaskService.class, "com.garterex.toafrica.service.PostTaskService");
        //保存登录名和密码
        initSharedPreferences();
        edit.putString("user_login_name", getFullPhoneName());
        edit.putString("user_login_password", getPassword());
        edit.commit();
    }

    /**
     * A result counts only when its data bean is non-null; null data leaves the screen silently.
     * The displayName, openID and type arguments are not used here.
     */
    @Override
    public void queryUserResult(ParseSingleUserInfoBean psUserInfoBean, String displayName, String openID, String type) {
        UserInfoBean userInfoBean = psUserInfoBean.getData();
        if (userInfoBean != null) {
            displayToast(R.string.user_login_toast_login_succes);
            CommonConstants.setUserInfoBean(userInfoBean);
            closeSoftkeyboard();
            titleBack();
        }
    }

    @Override
    public void bindResult(BaseResultBean bindResultBean) {
        // Code 1 shows a toast, hides the keyboard and leaves through titleBack; code 0 only shows
        // a toast; other codes are ignored.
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

    private void closeSoftkeyboard() {

        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_ur_password.getWindowToken(), 0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ul_login:
                // presenter is checked because it is set only in initData, and getUserName shows
                // its own toast when the field is blank. The password is not checked before either
                // call.
                if (presenter != null && getUserName() != null) {
                    // Out-login sends the openID and type saved in initInfo, while normal mode
                    // lets the presenter read the fields itself; any other bootMode does nothing.
                    if (bootMode.equals(BOOT_MODE_OUT_LOGIN)) {

                        closeSoftkeyboard();
                        presenter.outLogin(openID, type);

                    } else if (bootMode.equals(BOOT_MODE_NORMAL)) {
                        closeSoftkeyboard();
                        presenter.login();

                    }

                }
                break;

            case R.id.bt_ul_register:
                Bundle bundle1 = new Bundle();
                // The literal "normal" has the same value as BOOT_MODE_NORMAL, so the register
                // screen is launched in normal mode.
                bundle1.putString("BOOT_MODE", "normal");
                Intent intent = new Intent(this, UserRegisterByPhoneActivity.class);
                intent.putExtras(bundle1);
                startActivity(intent);
                titleBack();
                break;

            case R.id.tv_ur_forgot:

                startActivity(new Intent(this, UserRetrieveActivity.class));
                break;

            case R.id.iv_title_back:
                finish();
                break;

            case R.id.tv_change_mode:
                startActivity(new Intent(this, UserLoginChangeModeActivity.class));
                titleBack();
                // overridePendingTransition has to follow startActivity directly for the custom
                // slide animations to apply to this transition.
                overridePendingTransition(
                        R.anim.anim_login_mode_translate_int,
                        R.anim.anim_login_mode_translate_out);
                break;
            case R.id.tv_search_confirm:
                Intent intent1 = new Intent(this, CountryActivity.class);
                intent1.putExtra("BootModeActivityKey", "BootModeActivityValueResult");
                // Request code 9999 is the one onActivityResult checks, and the chosen country
                // comes back under "resultKey".
                this.startActivityForResult(intent1, 9999);
                break;


            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void doLogin() {
    }

    private void initFacebook(Bundle savedInstanceState) {
    }

    /**
     * The selector shows the country code and the number label shows the prefix with a "+", so
     * prefix "44" appears as "+44".
     */
    private void updateCountryInfo() {
        if (selectedCountryBean != null) {
            tv_search_confirm.setText(selectedCountryBean.getCountryCode());
            tv_number_phone.setText("+" + selectedCountryBean.getPhonePrefix());
        }
    }

    private void initQQ() {
        iv_ul_qq = (ImageView) findViewById(R.id.iv_ul_qq);
        iv_ul_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FLAG_TYPE = FLAG_TYPE_QQ;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();


        // The WeChat lookup runs once: the flag is cleared before the presenter call, so a later
        // resume skips it.
        if (FLAG_TYPE == FLAG_TYPE_WECHAT && CommonConstants.wechatUserInfoBean != null) {
            FLAG_TYPE = FLAG_TYPE_DEFAULT;
            Log.d("ABB", CommonConstants.wechatUserInfoBean.getNickname());
            presenter.selectAccount(CommonConstants.wechatUserInfoBean.getOpenid(),
                    CommonConstants.LoginType.LOGIN_TYPE_WECHAT, CommonConstants.wechatUserInfoBean.getNickname());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked here; resultCode is not looked at.
        switch (requestCode) {
            case 9999:
                // data is null when the country picker is left without a choice
                if (data != null) {
                    // The returned CountryBean replaces any earlier choice, and the labels are
                    // refreshed immediately.
                    selectedCountryBean = data.getParcelableExtra("resultKey");
                    updateCountryInfo();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text containing a non-digit is stripped and written back, so "80-12 3" becomes
        // "80123" with the cursor at the end. The setText call fires this watcher again, but the
        // cleaned text matches the pattern, so the rewrite stops after one pass.
        if (s != null && s.length() > 0) {
            if (!s.toString().matches("^[0-9]+$")) {
                String str = s.toString().replaceAll("[^0-9]", "");
                et_ur_account.setText(str);
                et_ur_account.setSelection(str.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Editing the number after the password section was hidden shows it again, so the hidden
        // state applies only to the number that was checked.
        if (!passwordIsShow)
            showPassword();

    }
    @Override
    public void handleException(Exception e) {
        // The base handling runs first, and then a NetWorkException also gets the network toast.
        super.handleException(e);
        if (e instanceof NetWorkException) {
            displayToast(getResources().getString(
                    R.string.network_available));
        }
    }

    /**
     * Stores the login flag and the cart count, then asks the presenter for the unread mail count;
     * the answer arrives in saveUnreadMailNumData.
     */
    @Override
    public void getCartCountSharedpreference(int cartCont) {
        edit.putBoolean("isUserLogin",true);
        edit.putInt("cartCount",cartCont);
        edit.commit();
        presenter.getUnreadMailContactNum(CommonConstants.getUserInfoBean());
    }

    @Override
    public void saveUnreadMailNumData(int unreadNum) {

        // This ends the post-login chain: it saves the unread count, closes the screen and removes
        // it from the inherited activityStack.
        edit.putBoolean("isUserLogin",true);
        edit.putInt("unreadMailNum",unreadNum);
        edit.commit();
        finish();
        activityStack.remove(this);
    }

    /**
     * relativeLayout2 and relativeLayout4 are swapped, and passwordIsShow records which one is
     * showing.
     */
    public void hidePassword() {
        passwordIsShow = false;
        findViewById(R.id.relativeLayout2).setVisibility(View.GONE);
        findViewById(R.id.relativeLayout4).setVisibility(View.VISIBLE);
    }

    public void showPassword() {
        passwordIsShow = true;
        findViewById(R.id.relativeLayout2).setVisibility(View.VISIBLE);
        findViewById(R.id.relativeLayout4).setVisibility(View.GONE);
    }

    private void getServerInfo() {
        // Sends the full phone name. Password code 1 leaves the layout as it is, 0 hides the
        // password section, and -1 shows a toast; the progress dialog is shown in onPreExecute and
        // dismissed in onPostExecute.
        presenter.postData(getFullPhoneName(), new RequestCallback<BaseResultBean>(new BaseResultParser()) {
            @Override
            public void onUISuccess(BaseResultBean baseResultBean) {
                super.onUISuccess(baseResultBean);
                if (baseResultBean.getPasswordCode() == 1) {
                } else if(baseResultBean.getPasswordCode() == 0) {
                    hidePassword();
                }else if(baseResultBean.getPasswordCode() == -1){
                    displayToast("The account doesn't exist");
                }
            }

            @Override
            public void onUIFailure(String errorMsg, IOException exception) {
                super.onUIFailure(errorMsg, exception);
            }

            @Override
            public void onUIProgressUploadUpdate(long num, long total, boolean isDone) {
                super.onUIProgressUploadUpdate(num, total, isDone);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                presenter.showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                presenter.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs every time the field loses focus, even when it is empty; in that case getUserName's
        // toast appears and the query still runs with the result of getFullPhoneName.
        if(!hasFocus) {
            getServerInfo();
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }

    /**
     * The view interface requires this method; this screen does nothing with account lookups.
     */
    @Override
    public void selectResult(ParseMultiUserBeen userBindDataBeen, String outLoginType, String nickName, String openId) {

    }

    @Override
    public void outLoginResult(ParseSingleUserInfoBean psUserInfoBean, String openID, String openType) {
        // Code 1 makes the returned user current and binds its id to openID and openType through
        // presenter.bind; the outcome arrives in bindResult. Code 0 shows a toast, and other codes
        // are ignored.
        switch (psUserInfoBean.getCode()) {
            case 0:
                displayToast(R.string.user_login_toast_login_failure);
                break;
            case 1:
                CommonConstants.setUserInfoBean(psUserInfoBean.getData());
                presenter.bind(psUserInfoBean.getData().getId(), openID, openType);
                break;
            default:
                break;
        }
    }

}
