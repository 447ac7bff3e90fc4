/*
 * Lets the user choose how goods are collected, either self pick-up or home delivery, and packs
 * the choice into an AddressListBean under "resultKey" with result code 9992. On start it reads
 * the logistics bean and any earlier address bean from the intent, then rebuilds the list so a
 * prior choice shows again. Tapping the first row opens SupplierCategoryActivity with the two ways
 * (request 8991). That reply either settles self pick-up at once or opens the detail or send
 * screen (request 8997), whose result swaps in a two-item adapter. goodsWay,
 * pickupSelfListBean_back and the list's child count together decide what toBootModeActivityResult
 * writes back.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.SelectLogicPickupSelfAdapter;
import com.garterex.toafrica.framework.view.UnitSelectionDialog;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.AirportBean;
import com.garterex.toafrica.model.bean.LogisticsServicesBean;
import com.garterex.toafrica.model.bean.PickupSelfListBean;
import com.garterex.toafrica.model.bean.SeaPortBean;
import com.garterex.toafrica.presenter.LogisticsServicesPresenter;
import com.garterex.toafrica.view.ILogisticsServicesView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickupSelfActivity extends BaseActivity<LogisticsServicesPresenter> implements View.OnClickListener, AdapterView.OnItemClickListener, UnitSelectionDialog.OnOptionSelectedListener,ILogisticsServicesView{

	private List<String> transportWays =new ArrayList<String>();
	private ImageView iv_title_back;
	private TextView tv_title_name;
	private TextView cb_title_right;
	private AddressListBean addressListBean;
	private SelectLogicPickupSelfAdapter selectLogicPickupSelfAdapter;
	private ListView listView;
	private Button btn_select;
	private TextView tx_choose1;
	private UnitSelectionDialog unitDialog_1;
	/**
	 * Set true by every path that settles a way (onOk, onActivityResult and the three update
	 * methods) and never set back to false in this class.
	 */
	private boolean canChoose=false;//按钮是否可以被点击
	private String ways="";//商品运往途径
	private String pre_ways = "";//前一次选择的商品运往途径
	private LogisticsServicesBean logisticsServicesBean;
	PickupSelfListBean pickupSelfListBean_back;
	public final static String LOGISTICS_BEAN = "pickup_detail_bean";
	public final static String LOGISTICS_SEND_BEAN = "pickup_detail_send_bean";
	/**
	 * Holds the settled way, "Self Pick-up" or "Home Delivery", and stays null until one is
	 * chosen.
	 */
	private String goodsWay=null;
	/**
	 * A way picked in the chooser that waits here until the detail or send screen comes back with
	 * a result; only then is it copied into goodsWay.
	 */
	private String goodsWay_back=null;

	// 获得商品运往途径
	private String[] arrstr = { "Self Pick-up","Home Delivery"};
	/**
	 * Read from "BootModeActivityKey_2" and "BootModeActivityKey_3" in initInfo and passed on
	 * unchanged to PickupSelfSendActivity; buyUserId is only read when the flag is true.
	 */
	private boolean isForBuyUserPickupAddress = false;
	private int buyUserId;

	private void initTransportWays() {
		// Arrays.asList gives a fixed-size list backed by arrstr, so elements can be replaced but
		// not added or removed.
		transportWays= Arrays.asList(arrstr);
	}

	//跳转到取货方式选择页面
	private void toPickupWaysItemActivity(){
		Bundle bundle = new Bundle();
		// Every outgoing bundle in this class carries this same key and value, and initInfo reads
		// the same key from the incoming bundle into bootModeActivity.
		bundle.putString("BootModeActivityKey", "BootModeActivityValueResult");
		bundle.putStringArray("logistics_transportway", arrstr);
		bundle.putInt("flag", 3);
		Intent intent = new Intent(PickupSelfActivity.this, SupplierCategoryActivity.class);
		intent.putExtras(bundle);
		// Request code 8991 sends the reply to the first case of onActivityResult, which expects
		// result code 9992 and a string under "resultKey".
		startActivityForResult(intent,8991);
	}

	/**
	 *   选择每行item时，跳转到对应的页面  ->PickupSelfDetailActivity / PickupSelfSendActivity
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.selectListView:
			switch (position) {
			case 0:
				initTransportWays();// 获得处理方式
				// The row's text view is kept so the way chosen later can be written into it;
				// tx_choose1 stays null until row 0 has been tapped at least once.
				tx_choose1=(TextView) view.findViewById(R.id.tx_item_select_end);
				toPickupWaysItemActivity();
				break;
			case 1:
				// Row 1 reopens the screen that matches the settled way, so the pickup point or
				// delivery address can be changed.
				if( goodsWay.equals("Self Pick-up")){
					toPickupSelfDetailActivity();
				}else if(goodsWay.equals("Home Delivery")){
					toPickupSelfSendActivity();
				}
				break;

			}
			break;
		}
	}

	/**
	 *   选择每行item时，弹出2个按钮 Self Pick up ;Home Delivery
	 */
	@Override
	public void onOk(UnitSelectionDialog dialog, String unit, int position) {
		// Only replies from unitDialog_1 are handled. Self pick-up with a valid price ("1") goes
		// straight to the pickup point list; without one, self pick-up is settled here with no
		// point.
		if(dialog  == unitDialog_1){//第一个的dialog
			tx_choose1.setText(unit);
		if(unit.equals("Self Pick-up")){
			goodsWay = unit;
			if(logisticsServicesBean.getIsValidPrice() != null && logisticsServicesBean.getIsValidPrice().equals("1")){//有价格跳转
				toPickupSelfDetailActivity();
			}else {
				btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg);
				canChoose=true;
		}
		}else if(unit.equals("Home Delivery")){
			//跳转至home delivery 页面
			goodsWay = unit;
			toPickupSelfSendActivity();
		}
		}
	}

	@Override
	public void onCancel(UnitSelectionDialog dialog) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_back:
			titleBack();
			break;
		case R.id.btn_select_logic:
			// Before a way is settled, a tap on the bottom button is ignored.
			if(canChoose){
				titleBack();
			}
			break;
		default:
			break;
		}
		
	}

	private void toPickupSelfDetailActivity(){
		Bundle bundle = new Bundle();
		bundle.putString("BootModeActivityKey", "BootModeActivityValueResult");
		bundle.putParcelable(LOGISTICS_BEAN , logisticsServicesBean);
		Intent intent = new Intent(PickupSelfActivity.this, PickupSelfDetailActivity.class);
		intent.putExtras(bundle);
		// The detail and send screens share request code 8997; onActivityResult tells them apart
		// by result code, with 9992 carrying a PickupSelfListBean and 8996 an AddressListBean.
		startActivityForResult(intent,8997);
	}

	//跳转到送货上门页面
	private void toPickupSelfSendActivity(){
		Bundle bundle = new Bundle();
		bundle.putString("BootModeActivityKey", "BootModeActivityValueResult");
		bundle.putParcelable(LOGISTICS_BEAN , logisticsServicesBean);
		bundle.putBoolean("BootModeActivityKey_2", isForBuyUserPickupAddress);
		// The buyer flag is always sent, but the buyer id only when the flag is set, the same way
		// initInfo read them.
		if(isForBuyUserPickupAddress){
			bundle.putInt("BootModeActivityKey_3", buyUserId);
		}
		Intent intent = new Intent(PickupSelfActivity.this ,PickupSelfSendActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent,8997);
	}

	@Override
	protected void initInfo() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		bootModeActivity = bundle.getString("BootModeActivityKey");
		// The logistics bean comes under "pickup_bean". The address bean under
		// "addressListBean_back" is optional and, when present, restores the earlier choice
		// through initViewBeanNotNull.
		logisticsServicesBean = bundle.getParcelable("pickup_bean");
		addressListBean = bundle.getParcelable("addressListBean_back");
		isForBuyUserPickupAddress = bundle.getBoolean("BootModeActivityKey_2", false);
		if(isForBuyUserPickupAddress){
			buyUserId = bundle.getInt("BootModeActivityKey_3");
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.select_logic_service);
		layoutInflater = LayoutInflater.from(this);
		initTitleView();
		listView=(ListView) findViewById(R.id.selectListView);
		listView.setOnItemClickListener(this);
		initListView();
		btn_select=(Button) findViewById(R.id.btn_select_logic);
		btn_select.setOnClickListener(this);
		// Runs last because the update methods it may call use both listView and btn_select.
		initViewBeanNotNull();
	}

	@Override
	public void setAirportData(AirportBean data) {

	}

	@Override
	public void setSeaportData(SeaPortBean seaportBean) {

	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {

	}

	public void initListView(){
		// Only the array's length of one is set here; its single entry stays null.
		String[] s=new String[1];
		selectLogicPickupSelfAdapter=new SelectLogicPickupSelfAdapter(PickupSelfActivity.this,s);
		listView.setAdapter(selectLogicPickupSelfAdapter);
	}

	//处理回退的时候的数据初始化
	public void refreshListView(){
		// Drops back to a one-entry array and passes an address bean that carries only goodsWay,
		// so a two-item list from an earlier pick is replaced.
		String[] s=new String[1];
		AddressListBean addressBean = new AddressListBean();
		addressBean.setGetGoodsWay(goodsWay);
		selectLogicPickupSelfAdapter=new SelectLogicPickupSelfAdapter(PickupSelfActivity.this,s,addressBean);
		listView.setAdapter(selectLogicPickupSelfAdapter);
	}

	@Override
	protected void initTitleView() {
		iv_title_back=(ImageView) findViewById(R.id.iv_title_back);
		tv_title_name =(TextView)findViewById(R.id.tv_title_name);
		cb_title_right=(TextView) findViewById(R.id.cb_title_right);
		cb_title_right.setVisibility(View.INVISIBLE);
		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.log_ser);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void toBootModeActivityResult() {
		super.toBootModeActivityResult();
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		// A fresh bean is made only when a way was settled but no address bean came in; if both
		// are null, null is put under "resultKey".
		if(addressListBean == null && goodsWay != null){
			addressListBean = new AddressListBean();
		}
		if(addressListBean != null){
			addressListBean.setGetGoodsWay(goodsWay);
			// One visible row, or a second row whose includ_logistics_back view is visible, gives
			// "1"; any other case gives "0".
			if(judgeDomesticPrice()){
				addressListBean.setHaveNoDomesticFlag("1");
			}else{
				addressListBean.setHaveNoDomesticFlag("0");
			}
			// For self pick-up with two visible rows, the chosen point's fields are copied in.
			// Example: after updateListView stored a point, its name, address, phones and id land
			// in the address bean. If no point is held, the method returns before setResult, so no
			// result is set here.
			if(goodsWay.equals("Self Pick-up") && listView.getChildCount()==2){
				if(pickupSelfListBean_back == null){
					return;
				}
				addressListBean.setUserName(pickupSelfListBean_back.getName());
				addressListBean.setAddress(pickupSelfListBean_back.getAddress());
				addressListBean.setCountryName(pickupSelfListBean_back.getCountryName());
				addressListBean.setProvinceName(pickupSelfListBean_back.getProvinceName());
				addressListBean.setPhoneArea(pickupSelfListBean_back.getPhoneArea());
				addressListBean.setPhonePrefix(pickupSelfListBean_back.getPhonePrefix());
				addressListBean.setPhoneNo(pickupSelfListBean_back.getPhoneNo());
				addressListBean.setMobilePrefix(pickupSelfListBean_back.getMobilePrefix());
				addressListBean.setMobile(pickupSelfListBean_back.getMobile());
				addressListBean.setPickupId(pickupSelfListBean_back.getId());
			}
		}

		bundle.putParcelable("resultKey", addressListBean);
		intent.putExtras(bundle);
		// 9992 is the same result code this screen accepts back from SupplierCategoryActivity and
		// PickupSelfDetailActivity.
		setResult(9992, intent);
	}

	/**
	 * Needs pickupSelfListBean_back to be set. It prefers the landline, as "prefix-number" when a
	 * prefix exists or the bare number otherwise, for example prefix "86" and number "1234" give
	 * "86-1234". A null or blank landline falls back to the mobile in the same way, and it returns
	 * null when neither is present.
	 */
	public String setPhoneValue(){
		if(pickupSelfListBean_back.getPhoneNo() != null
				&& !pickupSelfListBean_back.getPhoneNo().trim().equals("")){
			if(pickupSelfListBean_back.getPhonePrefix() != null){
				return pickupSelfListBean_back.getPhonePrefix() +"-"+ pickupSelfListBean_back.getPhoneNo();
			}else{
				return pickupSelfListBean_back.getPhoneNo();
			}
		}else if((pickupSelfListBean_back.getPhoneNo() == null
				|| pickupSelfListBean_back.getPhoneNo().trim().equals(""))
				&& pickupSelfListBean_back.getMobile() != null){
			if(pickupSelfListBean_back.getMobilePrefix() != null){
				return pickupSelfListBean_back.getMobilePrefix() + "-" + pickupSelfListBean_back.getMobile();
			}else{
				return pickupSelfListBean_back.getMobile();
			}
		}else{
			return null;
		}
	}

	public boolean judgeDomesticPrice(){
		// Counts the child views currently laid out, not adapter items, so the result follows what
		// is on screen; any count other than 1 or 2 gives false.
		if(listView.getChildCount() == 1){
			return true;
		}else if(listView.getChildCount() == 2){
			View childView=listView.getChildAt(1);//获取第二个child
			View ccc = childView.findViewById(R.id.includ_logistics_back);
			if(ccc.getVisibility() == View.VISIBLE){
				return true;//这个view可见
			}else{
				return false;
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 8991:
			//single select of home delivery Self Pick-up
			if (resultCode == 9992) {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("resultKey");
				if(result == null){
					return;
				}
				if(result.equals("Self Pick-up")){
					// With a valid price the choice is only parked in goodsWay_back, and becomes
					// goodsWay only if the detail screen returns a point.
					if(logisticsServicesBean.getIsValidPrice() != null && logisticsServicesBean.getIsValidPrice().equals("1")){//有价格跳转
						goodsWay_back = result;//记录一下
						toPickupSelfDetailActivity();
					}else {
						goodsWay=result;
						// With no price no point is picked, so a two-row list from an earlier pick
						// is cut back to one row and the old address bean is dropped;
						// toBootModeActivityResult then builds a new one.
						if(listView.getChildCount() == 2){
							refreshListView();
							addressListBean = null;
						}
						btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg);
						canChoose=true;
						tx_choose1.setText(result);
					}
				}else if(result.equals("Home Delivery")){
					//跳转至home delivery 页面
					goodsWay_back = result;//记录一下
					toPickupSelfSendActivity();
				}
			}
			break;
		case 8997:
			//PickupSelfDetailActivity 返回的自提点
			if(resultCode == 9992){
				Bundle bundle = data.getExtras();
			 	PickupSelfListBean resultBean = bundle.getParcelable("resultKey");
				// A null bean, which the detail screen returns when it closes without a choice,
				// leaves everything unchanged.
				if(resultBean != null){
					if(goodsWay_back != null){
						goodsWay=goodsWay_back;
						tx_choose1.setText(goodsWay_back);
					}
					updateListView(resultBean);
				}
			}

			if(resultCode == 8996){
				Bundle bundle = data.getExtras();
				addressListBean = bundle.getParcelable("resultKey");

				if(addressListBean != null){
					// Only the send screen returns 8996, so the way is always home delivery.
					goodsWay="Home Delivery";
					if(tx_choose1!=null){
						tx_choose1.setText(goodsWay);
					}
					
					updateSendListView(addressListBean);
				}
			}
			break;
		}
	}
	
	/**
	 * 初始化ViewBean不为空
	 */
	public void initViewBeanNotNull(){
		if(addressListBean != null){
			// Self pick-up with flag "1" redraws one item straight from the address bean. Self
			// pick-up with any other flag rebuilds a point bean from its fields and shows two
			// items. Home delivery shows the address as two items. The flag is the one
			// toBootModeActivityResult wrote, so it must be present whenever the way is self
			// pick-up.
			if(addressListBean.getGetGoodsWay() != null && addressListBean.getGetGoodsWay().equals("Self Pick-up") && addressListBean.getHaveNoDomesticFlag().equals("1")){
				goodsWay = "Self Pick-up";
				updateItem1ListView(addressListBean);
			}else if(addressListBean.getGetGoodsWay() != null && addressListBean.getGetGoodsWay().equals("Self Pick-up") && !addressListBean.getHaveNoDomesticFlag().equals("1")){
				goodsWay = "Self Pick-up";
				PickupSelfListBean pickupSelfListBean = new PickupSelfListBean();
				pickupSelfListBean.setName(addressListBean.getUserName());
				pickupSelfListBean.setAddress(addressListBean.getAddress());
				pickupSelfListBean.setCountryName(addressListBean.getCountryName());
				pickupSelfListBean.setProvinceName(addressListBean.getProvinceName());
				pickupSelfListBean.setPhoneNo(addressListBean.getPhoneNo());
				pickupSelfListBean.setPhoneArea(addressListBean.getPhoneArea());
				pickupSelfListBean.setPhonePrefix(addressListBean.getPhonePrefix());
				pickupSelfListBean.setMobile(addressListBean.getMobile());
				pickupSelfListBean.setMobilePrefix(addressListBean.getMobilePrefix());
				updateListView(pickupSelfListBean);
			}else if(addressListBean.getGetGoodsWay() != null && addressListBean.getGetGoodsWay().equals("Home Delivery")){
				goodsWay = "Home Delivery";
				updateSendListView(addressListBean);
			}
		}
	}

	public void updateListView(PickupSelfListBean pickupSelfListBean){
		// The point is kept so toBootModeActivityResult can copy it later. The two-entry array
		// makes two items, which the child-count checks in this class look for.
		pickupSelfListBean_back = pickupSelfListBean;
		String[] s=new String[]{"1","2"};
		selectLogicPickupSelfAdapter=new SelectLogicPickupSelfAdapter(PickupSelfActivity.this,s,pickupSelfListBean);
		listView.setAdapter(selectLogicPickupSelfAdapter);
		btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg);
		canChoose=true;
	}

	public void updateItem1ListView(AddressListBean addressBean){
		// A single item built from the address bean, still marking the way as settled.
		String[] s=new String[]{"1"};
		selectLogicPickupSelfAdapter=new SelectLogicPickupSelfAdapter(PickupSelfActivity.this,s,addressBean);
		listView.setAdapter(selectLogicPickupSelfAdapter);
		btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg);
		canChoose=true;
	}

	public void updateSendListView(AddressListBean addressBean){
		// Two items like updateListView, but the delivery address is not stored in
		// pickupSelfListBean_back.
		String[] s=new String[]{"1","2"};
		selectLogicPickupSelfAdapter=new SelectLogicPickupSelfAdapter(PickupSelfActivity.this,s,addressBean);
		listView.setAdapter(selectLogicPickupSelfAdapter);
		btn_select.setBackgroundResource(R.drawable.shape_user_bt_bg);
		canChoose=true;
	}

}
