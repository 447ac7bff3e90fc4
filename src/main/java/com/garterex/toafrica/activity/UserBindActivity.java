/*
 * After a third-party sign-in, greets the user by display name and offers two ways on. One opens
 * phone registration to create an account; the other opens phone login to attach an existing
 * account. Both routes carry the third-party openID and login type with BOOT_MODE "outLogin", so
 * the next screen can link that identity. The presenter is created, but none of its methods are
 * called here, and both view callbacks are empty.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.UserBindPresenter;
import com.garterex.toafrica.view.IUserBindView;

public class UserBindActivity extends BaseActivity<UserBindPresenter> implements IUserBindView, View.OnClickListener {

	private ImageView iv_title_back;
	private TextView tv_title_name;
	private TextView tv_ub_dear;
	private Button bt_ub_create;
	private Button bt_ub_bind;
    private String displayName;
    private String openID;
    private String type;
    private String userId;

    public static final String DISPLAY_NAME = "displayName";
    public static final String USER_ID = "userId";
    public static final String OPEN_ID = "openID";
    public static final String LOGIN_TYPE = "type";

	@Override
	protected void initInfo() {
		// The launching intent must carry extras; a missing bundle would throw here. Missing keys
		// just leave the fields null.
		Bundle bundle = getIntent().getExtras() ;
		displayName = bundle.getString(DISPLAY_NAME);
		openID = bundle.getString(OPEN_ID);
		type = bundle.getString(LOGIN_TYPE);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.user_bind);
		initTitleView();
		tv_ub_dear = (TextView) findViewById(R.id.tv_ub_dear);
		bt_ub_create = (Button) findViewById(R.id.bt_ub_create);
		bt_ub_bind = (Button) findViewById(R.id.bt_ub_bind);
		// Builds "hi", a space, the display name and then a colon from string resources. A null
		// name is concatenated as the text "null".
		tv_ub_dear.setText(getString(R.string.user_bind_hi) + " " + displayName + getString(R.string.symbol_colon));
		bt_ub_create.setOnClickListener(this);
		bt_ub_bind.setOnClickListener(this);
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.user_bind_title);
	}

	@Override
	protected void initData() {
		// Assigned after the base class has run initInfo and initView, if it keeps the usual
		// order.
		presenter = new UserBindPresenter(this, layoutInflater);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_title_back:
				titleBack();
				break;
			case R.id.bt_ub_create:
				// Registration gets the same openID, type and "outLogin" mode as the bind route,
				// so either screen can attach the third-party identity.
				Bundle regBundle = new Bundle();
				regBundle.putString("BOOT_MODE", "outLogin");
				regBundle.putString("openID", openID);
				regBundle.putString("type", type);
				Intent regIntent = new Intent(this, UserRegisterByPhoneActivity.class);
				regIntent.putExtras(regBundle);
				startActivity(regIntent);
				break;
			case R.id.bt_ub_bind:
				// A toast explains the binding step before the login screen opens.
				displayToast(R.string.user_bind_to_account_toast);
				Bundle loginBundle = new Bundle();
				loginBundle.putString("openID", openID);
				loginBundle.putString("type", type);
				loginBundle.putString("BOOT_MODE", "outLogin");
				Intent loginIntent = new Intent(this, UserLoginByPhoneActivity.class);
				loginIntent.putExtras(loginBundle);
				startActivity(loginIntent);
				break;
		}
	}

	@Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void bindResult(Object bindResultBean) {

    }


}
