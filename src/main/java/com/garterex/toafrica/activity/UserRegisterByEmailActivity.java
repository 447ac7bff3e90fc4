/*
 * Implements the email registration screen: the account, password and confirmation fields are each
 * trimmed and must be non-empty before presenter.register runs. The presenter reports back through
 * registerResult. Code 1 opens UserLoginByEmailActivity and closes this screen, and code 0 shows a
 * failure toast. The phone link switches to phone registration with BOOT_MODE "normal" and
 * finishes this screen.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.UserRegisterByEmailPresenter;
import com.garterex.toafrica.view.IUserRegisterByEmailView;

//用户注册界面
public class UserRegisterByEmailActivity extends BaseActivity<UserRegisterByEmailPresenter> implements IUserRegisterByEmailView, View.OnClickListener {

    /**
     * Same key and value the login screen puts into its bundles, so the phone registration screen
     * reads the same extra from either caller.
     */
    public static final String BOOT_MODE = "BOOT_MODE";
    public static final String BOOT_MODE_NORMAL = "normal";

    //返回按钮、通过电话注册
    private ImageView iv_title_back;
    private TextView tv_register_byphone;
    //用户账号、密码、确认密码
    private EditText et_ur_email_acount, et_ur_password, et_ur_repassword;
    //提交
    private Button bt_ur_submit;



    @Override
    protected void initView() {
        setContentView(R.layout.user_register_byemail);
        initTitleView();
        //电话注册
        tv_register_byphone = (TextView) findViewById(R.id.tv_register_byphone);
        tv_register_byphone.setOnClickListener(this);
        //提交
        bt_ur_submit = (Button) findViewById(R.id.bt_ur_submit);
        bt_ur_submit.setOnClickListener(this);
        //账号
        et_ur_email_acount = (EditText) findViewById(R.id.et_ur_email_acount);
        //密码
        et_ur_password = (EditText) findViewById(R.id.et_ur_password);
        //确认密码
        et_ur_repassword = (EditText) findViewById(R.id.et_ur_repassword);

    }

    @Override
    protected void initTitleView(){
        //返回
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);
    }

    @Override
    protected void initInfo() {

    }

    /**
     * The presenter is created here; the submit branch calls it without a null check.
     */
    @Override
    protected void initData() {
        presenter = new UserRegisterByEmailPresenter(this,layoutInflater);
    }
    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_register_byphone:
                Intent intent = new Intent(this, UserRegisterByPhoneActivity.class);
                Bundle bundle = new Bundle();
                //设置填写完成后跳转的activity
                bundle.putString(BOOT_MODE, BOOT_MODE_NORMAL);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_ur_submit:
                // && short-circuits, so only the first empty field shows its toast. Password and
                // confirmation share one toast text. Whether the two passwords match is not
                // checked here.
                if (getEmailAddress() != null && getPassword() != null && getRepassword() != null)
                    presenter.register();
                break;

        }
    }

    /**
     * Whitespace is trimmed before the empty check, so "  " becomes "" and gives the account toast
     * and a null result.
     */
    @Override
    public String getEmailAddress() {
        String strUerPhone;
        strUerPhone = et_ur_email_acount.getText().toString().trim();
        if (TextUtils.isEmpty(strUerPhone)){
            displayToast(R.string.user_login_toast_accounts);
            return null;
        }
        return strUerPhone;
    }

    @Override
    public String getPassword() {
        String strPassword = et_ur_password.getText().toString().trim();
        if (TextUtils.isEmpty(strPassword)) {
            displayToast(R.string.user_login_toast_password);
            return null;
        }
        return strPassword;
    }

    @Override
    public String getRepassword() {
        String strRepassword = et_ur_repassword.getText().toString().trim();
        if (TextUtils.isEmpty(strRepassword)) {
            displayToast(R.string.user_login_toast_password);
            return null;
        }
        return strRepassword;
    }

    /**
     * Passes the returned user and result code on to registerJump.
     */
    @Override
    public void registerResult(ParseSingleUserInfoBean resultBean) {
        registerJump(resultBean.getData(), resultBean.getCode());

    }
    //注册结果跳转
    private void registerJump(UserInfoBean user, int state) {
        // Code 0 shows the failure toast. Code 1 shows success, opens email login and calls
        // titleBack. Any other code does nothing.
        switch (state) {
            case 0:
                displayToast(R.string.user_register_toast_register_failure);
                break;
            case 1:
                displayToast(R.string.user_register_toast_register_succes);
                startActivity(new Intent(UserRegisterByEmailActivity.this,UserLoginByEmailActivity.class));
                titleBack();
                break;
        }
    }

}
