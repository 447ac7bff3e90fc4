/*
 * Closes an order. The user picks a reason from a spinner, may type a remark, and taps submit,
 * which calls the presenter's closeOrder. The order id, reason position and remark are available
 * through the view's getters. closeResult handles the server reply: on success it opens the order
 * management screen, and on failure it shows a toast.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.presenter.OrderClosePresenter;
import com.garterex.toafrica.view.IOrderCloseView;

public class OrderCloseActivity extends BaseActivity<OrderClosePresenter>
		implements IOrderCloseView, View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Extra key for the id of the order to close, read in initInfo.
	 */
	public static final String ORDER_ID = "orderID";

	// Title
	private ImageView iv_title_back;
	private TextView tv_title_name;

	private Spinner sp_oc_status;
	private EditText et_oc_remark;
	private Button bt_oc_submit;

	private int id;
	/**
	 * Holds the index of the spinner selection. It stays 0 until onItemSelected sets it.
	 */
	private int reason = 0;

	@Override
	protected void initInfo() {
		id = getIntent().getExtras().getInt(ORDER_ID);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.order_close);
		initTitleView();

		sp_oc_status = (Spinner) findViewById(R.id.sp_oc_status);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item,
				resources.getStringArray(R.array.order_close_status_array));
		// The spinner lists the entries of order_close_status_array, so reason indexes into that
		// array.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_oc_status.setAdapter(adapter);
		sp_oc_status.setOnItemSelectedListener(this);

		et_oc_remark = (EditText) findViewById(R.id.et_oc_remark);

		bt_oc_submit = (Button) findViewById(R.id.bt_oc_submit);
		bt_oc_submit.setOnClickListener(this);
	}

	@Override
	protected void initTitleView() {
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.order_close_title);
	}

	@Override
	protected void initData() {
		presenter = new OrderClosePresenter(this, layoutInflater);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_oc_submit:
				presenter.closeOrder();
				break;
			case R.id.iv_title_back:
				titleBack();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		switch (arg0.getId()) {
			case R.id.sp_oc_status:
				// Stores the position, not the text, so reordering the array changes which reason
				// code is sent.
				reason = arg2;
				break;

			default:
				break;
		}
	}

	@Override
	public String getRemark() {
		String remark = getStringByTextView(et_oc_remark);
		// An empty remark, as judged by StringUtils.isEmpty, is reported as null rather than as an
		// empty string.
		if (!StringUtils.isEmpty(remark))
			return remark;
		else
			return null;
	}

	@Override
	public int getReason() {
		return reason;
	}

	@Override
	public int getID() {
		return id;
	}

	@Override
	public void closeResult(BaseResultBean baseResultBean) {
		// The progress dialog is dismissed before the result is checked, so it closes on both
		// success and failure.
		presenter.dismissProgressDialog();
		// Success needs a non-null result with code 1. Anything else, including a null result,
		// counts as failure.
		if (baseResultBean != null && baseResultBean.getCode() == 1) {
			displayToast(R.string.order_close_toast_close_succes);
			// Removes this activity from the shared stack, then removes whatever entry is now
			// last. After that it opens order management with Tag 1.
			activityStack.remove(this);
			activityStack.remove(activityStack.size() - 1);
			Intent intent = new Intent(this, OrderManagementActivity.class);
			intent.putExtra("Tag", 1);
			startActivity(intent);
		} else {
			displayToast(R.string.order_close_toast_close_failure);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	@Deprecated
	public void setListAdapter(MyBaseAdapter baseAdapter) {

	}

}
