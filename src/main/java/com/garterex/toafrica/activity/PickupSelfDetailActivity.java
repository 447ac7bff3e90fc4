/*
 * Lists the self pick-up points of one logistics service and hands the chosen one back to
 * PickupSelfActivity. initInfo reads the service bean, and initData creates the presenter and asks
 * it for the points named by getPickupPlaceIds. setListAdapter installs the
 * PickupSelfDetailAdapter it is given and registers for its callback. The bottom button reads the
 * checked row from the adapter's states, takes that row from listData and closes.
 * toBootModeActivityResult then returns the bean, or null, under "resultKey" with code 9992.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.PickupSelfDetailAdapter;
import com.garterex.toafrica.model.bean.AirportBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.PickupSelfListBean;
import com.garterex.toafrica.model.bean.SeaPortBean;
import com.garterex.toafrica.presenter.LogisticsServicesPresenter;
import com.garterex.toafrica.view.ILogisticsServicesView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class PickupSelfDetailActivity extends BaseActivity<LogisticsServicesPresenter> implements View.OnClickListener,PickupSelfDetailAdapter.OnTestListening,ILogisticsServicesView{

	private ImageView iv_title_back;
	private TextView tv_title_name;
	private TextView cb_title_right;
	private ListView listView;
	private Button btn_select;
	private LogisticsServicesBean logisticsServicesBean;
	private MyBaseAdapter baseAdapter;
	private PickupSelfListBean pickupSelfListBean;

	@Override
	public void setAirportData(AirportBean data) {
	}

	@Override
	public void setSeaportData(SeaPortBean seaportBean) {
	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
		this.baseAdapter = baseAdapter;
		((PickupSelfDetailAdapter) baseAdapter).setOnTestListening(this);
		listView.setAdapter(baseAdapter);
	}

	/**
	 * Scans every entry and keeps the key of the last true one met. HashMap order is not fixed, so
	 * with several true entries any of them may come back. Returns null when none is true or the
	 * map is empty.
	 */
	public String getOnClickPosition(HashMap<String,Boolean> states){
		String name = null;
		Set set = states.keySet();
		Iterator it = set.iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			boolean value = states.get(key);
			if(value){
				name = key;
			}
		}
		return name;
	}

	@Override
	protected void initInfo() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		bootModeActivity = bundle.getString("BootModeActivityKey");
		logisticsServicesBean = bundle.getParcelable(PickupSelfActivity.LOGISTICS_BEAN);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.pickupselfdetaillayout);
		layoutInflater = LayoutInflater.from(this);
		initTitleView();
		listView=(ListView) findViewById(R.id.self_listview);
		listView.setOnItemClickListener(this);
		btn_select=(Button) findViewById(R.id.btn_select_logic);
		btn_select.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			titleBack();
			break;
		case R.id.btn_select_logic:
			if(baseAdapter != null){
				// The key is parsed as an index into listData; for example, key "2" selects the
				// third point.
				String position = getOnClickPosition(baseAdapter.states);
				if(position == null){
					displayToast("please choose first");
				}else{
					pickupSelfListBean = (PickupSelfListBean) baseAdapter.listData.get(Integer.parseInt(position));
					titleBack();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void toBootModeActivityResult() {
		super.toBootModeActivityResult();
		Intent intent = getIntent();
		Bundle bundle = new Bundle();

		bundle.putParcelable("resultKey", pickupSelfListBean);
		intent.putExtras(bundle);
		setResult(9992, intent);
	}

	@Override
	protected void initTitleView() {
		iv_title_back=(ImageView) findViewById(R.id.iv_title_back);
		tv_title_name =(TextView)findViewById(R.id.tv_title_name);
		cb_title_right=(TextView) findViewById(R.id.cb_title_right);
		cb_title_right.setVisibility(View.INVISIBLE);
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.self_pickup);
	}
	
	private void obtainData(String getSelfIds) {
		presenter.obtainPickupSelfPoint(getSelfIds);// Self-collection
	}
	
	@Override
	protected void initData() {
		presenter = new LogisticsServicesPresenter(this,layoutInflater);
		// layoutInflater, which the presenter is built with, is set in initView, so initView must
		// run before this.
		obtainData(logisticsServicesBean.getPickupPlaceIds());
	}

	@Override
	public void TestListening() {
		// Only restyles the button; a tap on it still checks for a choice by itself.
		btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg);
	}

}
