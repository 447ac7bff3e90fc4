/*
 * Lets a user who arrived through a third-party sign-in enter an existing account name and
 * password, then links that account to the third-party identity. A click on login checks both
 * fields and asks the presenter to log in. loginResult stores the returned user globally and then
 * asks the presenter to bind the account id and name to the openID and type from the intent.
 * bindResult reports the outcome in a toast, and the retrieve link opens password recovery.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.ParseSingleUserInfoBean;
import com.garterex.toafrica.presenter.UserBindLoginPresenter;
import com.garterex.toafrica.view.IUserBindLoginView;

public class UserBindLoginActivity extends BaseActivity<UserBindLoginPresenter> implements IUserBindLoginView, View.OnClickListener {

	private ImageView iv_title_back;
	private TextView tv_title_name;
	private EditText et_ubl_account;
	private EditText et_ubl_pwd;
	private Button bt_ubl_login;
	private TextView tv_ubl_retrieve;
	private String openID;
    private String type;

    public static final String OPEN_ID = "openID";
    public static final String LOGIN_TYPE = "type";

	@Override
	protected void initInfo() {
		// The launching intent must supply extras holding the openID and type that bind later
		// sends.
		Bundle bundle = getIntent().getExtras() ;
		openID = bundle.getString(OPEN_ID);
		type = bundle.getString(LOGIN_TYPE);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.user_bind_login);
		initTitleView();
		et_ubl_account = (EditText) findViewById(R.id.et_ubl_account);
		et_ubl_pwd = (EditText) findViewById(R.id.et_ubl_pwd);
		bt_ubl_login = (Button) findViewById(R.id.bt_ubl_login);
		tv_ubl_retrieve = (TextView) findViewById(R.id.tv_ubl_retrieve);
		bt_ubl_login.setOnClickListener(this);
		tv_ubl_retrieve.setOnClickListener(this);
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.user_bind_login_title);
	}

	@Override
	protected void initData() {
		presenter = new UserBindLoginPresenter(this, layoutInflater);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_title_back:
				titleBack();
				break;
			case R.id.bt_ubl_login:
				// Because the check uses &&, an empty account stops it before the password is
				// read, so the user sees only the account toast. The presenter is assumed to fetch
				// the values again through the getters.
				if (presenter != null && getUserName() != null && getPassword() != null) {
					presenter.login();
				}
				break;
			case R.id.tv_ubl_retrieve:
				Intent intent3 = new Intent(this, UserRetrieveActivity.class);
				startActivity(intent3);
				break;
		}
	}

	@Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void loginResult(ParseSingleUserInfoBean psUserInfoBean) {
		// Code 0 shows the failure toast and code 1 continues to bind; any other code does
		// nothing.
		int flag = psUserInfoBean.getCode();
		switch (flag) {
			case 0:
				displayToast(R.string.user_bind_login_toast_failure);
				break;
			case 1:
				// The user is stored as logged in before the bind is tried, so it stays logged in
				// even if binding fails.
				CommonConstants.setUserInfoBean(psUserInfoBean.getData());
				// This re-reads both fields, so clearing one after login skips the bind and shows
				// its toast again.
				if (presenter != null && getUserName() != null && getPassword() != null) {
					presenter.bind(psUserInfoBean.getData().getId(), psUserInfoBean.getData().getUserName(), openID, type);
				}
				break;
		}
    }

    @Override
    public void bindResult(BaseResultBean bindResultBean) {
		// Only codes 0 and 1 produce a toast; the screen stays open either way.
		int resultFlag = bindResultBean.getCode();
		switch (resultFlag) {
			case 0:
				displayToast(R.string.user_bind_login_toast_failure);
				break;
			case 1:
				displayToast(R.string.user_bind_login_toast_succes);
				break;
		}
    }

    @Override
    public String getUserName() {
		// Trimming first makes a value of only spaces count as empty; the null check can never be
		// true because toString does not return null.
		String userName = et_ubl_account.getText().toString().trim();
		if (userName == null || userName.equals("")) {
			displayToast(R.string.user_login_toast_accounts);
			return null;
		} else {
			return userName;
		}
    }

    @Override
    public String getPassword() {
		// Same rule as the account field: empty after trimming shows the password toast and
		// returns null.
		String et_password = et_ubl_pwd.getText().toString().trim();
		if (et_password == null || et_password.equals("")) {
			displayToast(R.string.user_login_toast_password);
			return null;
		} else {
			return et_password;
		}
    }


}
