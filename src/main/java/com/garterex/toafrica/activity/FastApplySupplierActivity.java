/*
 * Entry screen of the fast supplier application: its two buttons start
 * FastApplySelfEmployedActivity for the self-employed path or FastApplyCEUActivity for the company
 * path, and the back icon calls titleBack.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;

/**
 * initData creates no presenter, so nothing here uses presenter.
 */
public class FastApplySupplierActivity extends BaseActivity<BasePresenter<?, ?, ?>> implements View.OnClickListener {

	private ImageView iv_title_back;
	private TextView tv_title_name;
	private Button bt_fas_self;
	private Button bt_fas_company;
	
	@Override
	protected void initInfo() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.fast_apply_supplier);
		initTitleView();
		
		bt_fas_self = (Button) findViewById(R.id.bt_fas_self);
		bt_fas_company = (Button) findViewById(R.id.bt_fas_company);
		
		bt_fas_self.setOnClickListener(this);
		bt_fas_company.setOnClickListener(this);
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.fast_apply_supplier_title);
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
		case R.id.iv_title_back:
			titleBack();
			break;
		case R.id.bt_fas_self:
			toSelf();
			break;			
		case R.id.bt_fas_company:
			toCompany();
			break;
		}		
	}

	/**
	 * Neither this nor toCompany calls finish, so this screen stays beneath the one started.
	 */
	private void toSelf() {
		Intent intent = new Intent(this, FastApplySelfEmployedActivity.class);
		startActivity(intent);
	}

	private void toCompany() {
		Intent intent = new Intent(this, FastApplyCEUActivity.class);
		startActivity(intent);
	}

}
