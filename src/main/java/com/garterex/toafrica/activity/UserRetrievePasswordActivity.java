/*
 * Lets the user set a new password at the end of the retrieve-password flow. The "data" intent
 * extra is kept as one string and given to the presenter in two forms: raw, through getUserId_2,
 * and parsed as JSON into a MendDataBean. On submit, onClick checks the two password fields in
 * order and only then asks the presenter to send the change. The presenter reports back through
 * retriveResult, whose code decides between closing the screen and showing an error.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.model.bean.MendDataBean;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.presenter.UserRetrievePasswordPresenter;
import com.garterex.toafrica.view.IUserRetrievePasswordView;

public class UserRetrievePasswordActivity extends BaseActivity<UserRetrievePasswordPresenter> implements IUserRetrievePasswordView,View.OnClickListener{

    private TextView tv_title_name;
    private EditText et_ur_password;
    private EditText et_ur_repassword;
    private Button bt_ur_submit;
    private ImageView iv_title_back;
    /**
     * Raw "data" extra; null when the caller did not put one in the intent.
     */
    private String data;
    /**
     * password and repassword are filled by getPassword and judgeRepassword on each submit, then
     * compared by comparePassword.
     */
    private String password;
    private String repassword;
    @Override
    protected void initInfo() {
        data=getIntent().getStringExtra("data");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.user_retrieve_password_detail);
        initTitleView();
        et_ur_password= (EditText) findViewById(R.id.et_ur_password);
        et_ur_repassword= (EditText) findViewById(R.id.et_ur_repassword);
        bt_ur_submit= (Button) findViewById(R.id.bt_ur_submit);
        bt_ur_submit.setOnClickListener(this);
    }

    @Override
    protected void initTitleView() {
        tv_title_name= (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(R.string.user_retrieve_title);
        iv_title_back= (ImageView) findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter=new UserRetrievePasswordPresenter(this,layoutInflater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_ur_submit:
                // The checks must run in this order because comparePassword reads the fields that
                // getPassword and judgeRepassword fill. Each failing check has already shown its
                // own toast, so the click just ends.
                if(null==presenter){
                    return;
                }
                if(null==getPassword()){
                    return;
                }
                if(!judgeRepassword()){
                    return;
                }
                if(!comparePassword()){
                    return;
                }
                presenter.requestModifyPassword();

                break;

            case R.id.iv_title_back:
                finish();
                break;
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }
    @Override
    public String getPassword(){
        // Trimmed, so input of only spaces counts as empty and shows the password toast instead of
        // being returned.
        password = et_ur_password.getText().toString().trim();
        if(!password.isEmpty()){
            return password;
        }
        displayToast(R.string.user_login_toast_password);
        return null;
    }

    public boolean judgeRepassword() {
        repassword=et_ur_repassword.getText().toString().trim();
        if (!repassword.isEmpty()) {
            return true;
        }
        // An empty confirmation shows the same toast as an empty first password.
        displayToast(R.string.user_login_toast_password);
        return false;
    }

    public boolean comparePassword() {
        // Exact, case-sensitive match of the two trimmed texts: "abc1" and "abc1 " pass, because
        // the trailing space was trimmed.
        if(password.equals(repassword)){
            return  true;
        }else {
            displayToast(R.string.user_login_toast_compare_password);
            return false;
        }
    }
    @Override
    public String getUserId_2() {
        return data;
    }

    @Override
    public MendDataBean getMendDataBean() {
        // Stays null if parsing throws, so callers can receive a null bean.
        MendDataBean mendDataBean=null;
        try {
            mendDataBean= FastJsonUtils.getSingleBean(data, MendDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mendDataBean;
    }

    @Override
    public void retriveResult(BaseResultBean resultBean) {
        int code=resultBean.getCode();
        retriveJump(code);
    }

    private void retriveJump(int code) {
        // Code 1 shows the success toast and leaves through titleBack. Code 0 reports a user-name
        // error and keeps the screen open. Any other code does nothing.
        switch (code){
            case 1:
                displayToast(R.string.user_retrieve_password_sucsess);
                titleBack();
                break;
            case 0:
                displayToast(R.string.user_retrieve_username_error);
                break;
        }
    }
}
