/*
 * Confirmation page shown after a buy demand is posted or edited, offering to manage requests,
 * post a new one, or return. initInfo reads isEditMode from the launching intent. initView then
 * hides the new-post and back-to-index choices in edit mode, which leaves only the manage option.
 * In edit mode, manage simply finishes this page instead of opening the manage list.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.BuyDemandPostResultPresenter;
import com.garterex.toafrica.view.IBuyDemandPostResultView;

public class BuyDemandNewPostResultActicity extends
		BaseActivity<BuyDemandPostResultPresenter> implements
		IBuyDemandPostResultView, View.OnClickListener {
	public static final String POST_RESULT_DATA = "post_result_data";

	private TextView tv_manageBuyRequest, tv_submitNewRequest,
			tv_backToIndex, tv_description;

	private boolean isEditMode;

	@Override
	protected void initInfo() {
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras, because the Bundle is used without a null check;
		// a missing isEditMode key reads as false.
		isEditMode = bundle.getBoolean("isEditMode");
	}

	@Override
	protected void initTitleView() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.buy_demand_post_result);

		ImageView tv_back = (ImageView)findViewById(R.id.iv_title_back);
		// The back icon is hidden, so the page is left through its buttons or the system back key.
		tv_back.setVisibility(View.GONE);

		TextView tv_title = (TextView) findViewById(R.id.tv_title_name);
		tv_title.setText(R.string.demand_post_result_title);

		tv_manageBuyRequest = (TextView) findViewById(R.id.tv_buy_demand_manage);

		tv_submitNewRequest = (TextView) findViewById(R.id.tv_buy_demand_new_submit);

		tv_backToIndex = (TextView) findViewById(R.id.tv_buy_demand_back_to_index);

		tv_description = (TextView) findViewById(R.id.tv_buy_demand_description);
		tv_description.setText(R.string.demand_post_result_success_desc2);

		tv_manageBuyRequest.setOnClickListener(this);
		tv_submitNewRequest.setOnClickListener(this);
		tv_backToIndex.setOnClickListener(this);



		// This depends on initInfo having set isEditMode before the views are configured.
		if (isEditMode) {
			tv_submitNewRequest.setVisibility(View.GONE);
			tv_backToIndex.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_buy_demand_manage:
			// In edit mode the page only closes, returning to whatever launched the edit.
			if (isEditMode) {
				finish();
			} else {
				// For a new post, the manage list is opened and this page finishes, so it does not
				// remain on the stack behind the list.
				Intent intent = new Intent();
				intent.setClass(this, BuyDemandLeadManageActivity.class);
				startActivity(intent);
				finish();
			}

			break;
		case R.id.tv_buy_demand_new_submit:
			// No extras are passed, so BuyDemandPostActivity finds no jsonData and starts a fresh,
			// non-edit post.
			Intent intent = new Intent();
			intent.setClass(this, BuyDemandPostActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.tv_buy_demand_back_to_index:
			finish();
			break;
		}
	}
	/**
	 * Opens the phone-login screen with BOOT_MODE set to "normal".
	 */
	private void toLogin() {
		Bundle mBundle = new Bundle();
		Intent intent = new Intent(this,UserLoginByPhoneActivity.class);
		mBundle.putString("BOOT_MODE", "normal");
		intent.putExtras(mBundle);
		startActivity(intent);
	}
}
