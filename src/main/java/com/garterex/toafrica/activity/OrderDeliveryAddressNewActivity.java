/*
 * Lets the user add or edit a delivery address, or compose one and hand it straight back to the
 * caller without saving it. initInfo reads the launch Intent: a parcelable address under
 * ORDER_DELIVERY_ADDRESS_NEW selects edit mode, and the JUST_GET_A_NEW_ADDRESS_INFO flag selects
 * return-only mode. initView pre-fills the form in edit mode, and initData sets the country fields
 * from the edited address or from shared preferences. Province and city come from
 * presenter.obtainRegionData, whose reply opens a single-choice dialog; isProvince decides which
 * field the choice fills, and choosing a new country clears both. Submitting checks the required
 * fields, then either returns an AddressListBean via setResult or calls the presenter to add or
 * modify, whose callbacks toast and leave the screen on code 1.
 */
package com.garterex.toafrica.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.OrderDeliveryAddressBean;
import com.garterex.toafrica.model.bean.ParseMultiCountryBean;
import com.garterex.toafrica.presenter.OrderDeliveryAddressNewPresenter;
import com.garterex.toafrica.view.IOrderDeliveryAddressNewView;

import java.util.List;

/** 
 * 订单填写页的 收货地址编辑与新增子页面
 * <p>
 * 添加时,传递参数字段为null;修改时,传递参数为需要修改的对象.
 */
public class OrderDeliveryAddressNewActivity extends BaseActivity<OrderDeliveryAddressNewPresenter> implements IOrderDeliveryAddressNewView,View.OnClickListener{

	private ImageView iv_title_back;
	private CheckBox cb_title_right;
	private TextView tv_title_name;
	private EditText et_odan_name;// 联系人姓名
	private EditText et_odan_address1;// 街道地址
	private EditText et_odan_address2;// 楼号等
	private TextView tv_odan_country;// 国家
	private LinearLayout ll_odan_country;// 国家,点击弹出选择国家列表
	private LinearLayout ll_odan_province;// 省份,联动效果
	private TextView tv_odan_province;
	private LinearLayout ll_odan_region;// 地区,联动效果
	private TextView tv_odan_region;
	private EditText et_odan_postal;// 邮政编码
	private TextView et_odan_tel_area;// 结算手机号-区号,获得的国家,会同时返回(提供给后台的是countryId及phonePrefix)
	private EditText et_odan_phone;// 结算手机号-本体
	
	/**
	 * Id of the edited address, passed as the last argument of modifyDeliveryAddress; it stays 0
	 * when adding.
	 */
	private int id;// 收货信息ID
	private boolean isAdd = true;// 开关,默认为添加数据.
	private OrderDeliveryAddressBean orderDABean;// 收货信息数据

	/**
	 * Set from the Intent extra, default false; when true, submit builds an AddressListBean and
	 * returns it with RESULT_OK instead of calling the presenter.
	 */
	private boolean isJustGetNewAddress = false;// 只获取新增的地址信息,不执行添加操作

	// 跳转的特殊标志--只获取新增的地址信息
	public final static String JUST_GET_A_NEW_ADDRESS_INFO = "just_get_a_new_address_info";
	// 跳转的特殊标志--地址信息data
	public final static String ORDER_DELIVERY_ADDRESS_NEW = "OrderDeliveryAddressNew";

	// Intent-Bundle,地址信息标签
	public final static String BUNDLE_KEY_NEW_ADDRESS_BEAN_SELECTED = "bundle_key_new_address_selected";

	/**
	 * 0 means no country is known, and the province picker then refuses to open; it is replaced
	 * whenever a country comes back from CountryActivity.
	 */
	private int  countryID;// 国家ID
	private String countryCode;// 国家代码
	private String countryName;// 国家名称

	// -------地区联动
	private boolean isProvince = true;// 当前为处理省份,否则为处理地区
	/**
	 * Null until a province is confirmed in the dialog on this screen, and reset to null when the
	 * country changes; submit reads null as keeping the edited address's stored province and city.
	 */
	private CountryBean selectedProvinceBean = null;// 编辑后可能为空,需要单独处理
	private CountryBean selectedRegionBean = null;

	@Override
	protected void initInfo() {

		Bundle bundle = getIntent().getExtras();
		// getExtras() is dereferenced directly, so the Intent must carry a Bundle even when
		// adding; only the missing parcelable makes this add mode.
		orderDABean = bundle.getParcelable(ORDER_DELIVERY_ADDRESS_NEW);

		if (orderDABean != null) {
			isAdd = false;
		} else {
			isAdd = true;
		}

		isJustGetNewAddress = bundle.getBoolean(JUST_GET_A_NEW_ADDRESS_INFO, false);
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.order_delivery_address_new);

		initTitleView();// 标题栏

		et_odan_name = (EditText) findViewById(R.id.et_odan_name);
		et_odan_address1 = (EditText) findViewById(R.id.et_odan_address1);
		et_odan_address2 = (EditText) findViewById(R.id.et_odan_address2);
		tv_odan_country = (TextView) findViewById(R.id.tv_odan_country);
		ll_odan_country = (LinearLayout) findViewById(R.id.ll_odan_country);
		ll_odan_province = (LinearLayout) findViewById(R.id.ll_odan_province);
		tv_odan_province = (TextView) findViewById(R.id.tv_odan_province);
		ll_odan_region = (LinearLayout) findViewById(R.id.ll_odan_region);
		tv_odan_region = (TextView) findViewById(R.id.tv_odan_region);
		et_odan_postal = (EditText) findViewById(R.id.et_odan_postal);
		et_odan_tel_area = (TextView) findViewById(R.id.et_odan_tel_area);
		et_odan_phone = (EditText) findViewById(R.id.et_odan_phone);

		ll_odan_country.setOnClickListener(this);
		ll_odan_province.setOnClickListener(this);
		ll_odan_region.setOnClickListener(this);

		if (!isAdd) {// 显示原有的数据

			et_odan_name.setText(orderDABean.getConsignee());
			
			// 国家
			tv_odan_country.setText(orderDABean.getCountryName());
			et_odan_tel_area.setText(orderDABean.getPhonePrefix());// 结算手机号-区号,获得的国家
			et_odan_phone.setText(orderDABean.getMobile());// 结算手机号
			et_odan_postal.setText(orderDABean.getPostCode());
			// 省份
			tv_odan_province.setText(orderDABean.getProvinceName());
			// 城市
			tv_odan_region.setText( orderDABean.getCityName()!=null?orderDABean.getCityName():getResources().getString(R.string.order_delivery_address_new_city));

			// 以 ";" 为界限分隔街道地址到楼号信息
			String[] date = orderDABean.getAddress().split(";");
			// The stored address is "street;building", as built by submit; e.g. "12 Main St;Block
			// B" splits into both fields, while "12 Main St;" splits to one element because split
			// drops trailing empties, and "a;b;c" gives three, so in both cases only the first
			// part is shown and the second field gets a hint.
			et_odan_address1.setText(date[0]);
			if (date.length == 2) {
				et_odan_address2.setText(date[1]);
			} else {
				et_odan_address2
						.setHint(getResources().getString(R.string.order_delivery_address_new_address2));
			}

			// Kept for modifyDeliveryAddress, which identifies the record to update.
			id = orderDABean.getId();

		}
	}

	@Override
	protected void initTitleView() {

		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		cb_title_right = (CheckBox) findViewById(R.id.cb_title_right);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);

		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.order_delivery_address_new_title);

		// The right-hand title CheckBox serves as the Done button; clicking it runs
		// toSubmitAddress.
		cb_title_right.setText(R.string.shopcart_title_right_done);
		cb_title_right.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// An edited address keeps its own country; a new one takes the country defaults from shared
		// preferences, with 0 as the id when none is stored; a 0 id blocks the province list in onClick.
		presenter = new OrderDeliveryAddressNewPresenter(this, layoutInflater);

		initSharedPreferences();
		countryCode= isAdd ? sharedPreferences.getString("country_code", "") : orderDABean.getCountryCode();
		countryName= isAdd ? sharedPreferences.getString("country_name", "") : orderDABean.getCountryName();
		countryID = isAdd ? sharedPreferences.getInt("country_id", 0) : orderDABean.getCountryId();
	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:// 标题左按钮,返回区域
			titleBack();
			break;
		case R.id.cb_title_right:// 标题右按钮,提交按钮

			toSubmitAddress();

			break;
		case R.id.ll_odan_country:// 弹出国家列表
			// The extra puts CountryActivity in result mode; request code 9999 is matched in
			// onActivityResult.
			Intent intent = new Intent(this, CountryActivity.class);
			intent.putExtra("BootModeActivityKey",
					"BootModeActivityValueResult");
			startActivityForResult(intent, 9999);

			break;
		case R.id.ll_odan_province:// 省份

			if (countryID == 0) {
				displayToast(R.string.release_toast_country);
			} else {
				isProvince = true;// 当前为处理省份,否则为处理地区
				obtainRegionData(countryID);
			}
			break;
		case R.id.ll_odan_region:// 地区---城市

			// Cities are listed under the chosen province's id, so in edit mode, where
			// selectedProvinceBean starts null, the city cannot be changed until a province is
			// picked again.
			if (selectedProvinceBean==null||selectedProvinceBean.getId()==0) {
				displayToast(R.string.release_toast_province);
			} else {
				isProvince = false;// 当前为处理省份,否则为处理地区
				obtainRegionData(selectedProvinceBean.getId());
			}

			break;
		}
	}

	/** 
	* 获取地区列表,parentID为上级地区的ID
	 */
	private void obtainRegionData(int parentID) {
		// The reply arrives in obtainRegionDataResult; isProvince must be set before this call
		// because the dialog uses it to decide which field the choice fills.
		presenter.obtainRegionData(parentID);
	}

	/** 
	* 保存提交地址信息
	 */
	private void toSubmitAddress() {
		String consignee = getStringByTextView(et_odan_name);
		String address1 = getStringByTextView(et_odan_address1);
		String address2 = getStringByTextView(et_odan_address2);
		getStringByTextView(tv_odan_country);
		String postCode = getStringByTextView(et_odan_postal);
		String mobile = getStringByTextView(et_odan_phone);
		String phonePrefix = getStringByTextView(et_odan_tel_area);
		
		
		String provinceName = "";
		String provinceId = "";
		String cityId = "";
		String cityName = "";

		// Only name, mobile, post code and street are required; building, province and city may
		// stay empty.
		if (StringUtils.isEmpty(consignee) || StringUtils.isEmpty(mobile) || StringUtils.isEmpty(postCode)
				|| StringUtils.isEmpty(address1)) {
			displayToast(R.string.order_delivery_address_new_toast_all);

		} else {
			
			// A null selectedProvinceBean means the province was not changed on this screen, so
			// the stored province and city of the edited address are sent back unchanged while its
			// country stays; otherwise both stay empty strings.
			if (selectedProvinceBean==null) {
				if (orderDABean!=null && orderDABean.getCountryId() == countryID) {
					provinceName = orderDABean.getProvinceName();
					provinceId = orderDABean.getProvinceId()+"";
					cityName = orderDABean.getCityName();
					cityId = orderDABean.getCityId()+"";
				}
				
			}else {
				// Province and city are sent as English region names plus ids in string form; the
				// city stays empty when a province was chosen without a city afterwards, since
				// picking a province clears selectedRegionBean.
				provinceName = selectedProvinceBean.getRegionNameEn();
				provinceId = selectedProvinceBean.getId()+"";
				
				if (selectedRegionBean!=null) {
					cityName = selectedRegionBean.getRegionNameEn();
					cityId = selectedRegionBean.getId()+"";
				}
			}
			
			if (isJustGetNewAddress) {// 不执行添加、修改操作
				
				AddressListBean newAddressBean = new AddressListBean();
				
				newAddressBean.setUserId(CommonConstants.getUserInfoBean().getId() + "");
				newAddressBean.setUserName(CommonConstants.getUserInfoBean().getUserName());
				newAddressBean.setConsignee(consignee);
				newAddressBean.setMobilePrefix(phonePrefix);
				// Landline area and number are always sent as empty strings, matching the ""
				// arguments passed to the presenter below.
				newAddressBean.setPhoneArea("");
				newAddressBean.setPhoneNo("");
				newAddressBean.setMobile(mobile);
				newAddressBean.setPostCode(postCode);
				// Joined with ';' so that initView can split it again; an empty building gives
				// "street;".
				newAddressBean.setAddress(address1 + ";" + address2);
				newAddressBean.setCountryName(countryName);
				// countryID comes from the edited address, shared preferences or the country
				// picker; a new address with an untouched country sends the stored default, and 0
				// when none is stored.
				newAddressBean.setCountryId(countryID+"");
				newAddressBean.setProvinceName(provinceName);
				newAddressBean.setProvinceId(provinceId);
				newAddressBean.setCityName(cityName);
				newAddressBean.setCityId(cityId);
				

				Intent data = new Intent();
				data.putExtra(BUNDLE_KEY_NEW_ADDRESS_BEAN_SELECTED, newAddressBean);

				// The caller reads the bean back under BUNDLE_KEY_NEW_ADDRESS_BEAN_SELECTED;
				// nothing is saved on this path.
				OrderDeliveryAddressNewActivity.this.setResult(Activity.RESULT_OK, data);
				finish();
				
			}else {
				
				if (isAdd) {
					
					// Add and modify take the same fields in the same order; modify adds the
					// address id as a final argument.
					presenter.addDeliveryAddress(CommonConstants.getUserInfoBean().getId() + "",
							CommonConstants.getUserInfoBean().getUserName(), consignee, phonePrefix, "",
							"", mobile, postCode, address1 + ";" + address2, countryCode,countryName,countryID+"",
							provinceName,provinceId, cityName, cityId);
				} else {
					presenter.modifyDeliveryAddress(CommonConstants.getUserInfoBean().getId() + "",
							CommonConstants.getUserInfoBean().getUserName(), consignee, phonePrefix, "",
							"", mobile, postCode, address1 + ";" + address2, countryCode,countryName,countryID+"",
							provinceName,provinceId, cityName, cityId, id + "");
				}
			}
			
		}
		
	}

	@Override
	public void addDeliveryAddressResult(BaseResultBean baseResultBean) {
		// The progress dialog is dismissed on every outcome; only code 1 counts as success and
		// leaves the screen, while any other code or a null result just toasts and keeps the form
		// for another try.
		presenter.dismissProgressDialog();
		if (baseResultBean != null) {
			if (baseResultBean.getCode() == 1) {
				displayToast(R.string.order_delivery_address_new_toast_add_succes);
				onBackPressed();
			}else {
				displayToast(R.string.order_delivery_address_new_toast_add_failure);
			}
		}else {
			displayToast(R.string.order_delivery_address_new_toast_add_failure);
		}
	}

	@Override
	public void modifyDeliveryAddressResult(BaseResultBean baseResultBean) {
		// Same handling as for adding, with the modify messages.
		presenter.dismissProgressDialog();
		if (baseResultBean != null) {
			if (baseResultBean.getCode() == 1) {
				displayToast(R.string.order_delivery_address_new_toast_modify_succes);
				onBackPressed();
			}else {
				displayToast(R.string.order_delivery_address_new_toast_modify_failure);
			}
		}else {
			displayToast(R.string.order_delivery_address_new_toast_modify_failure);
		}
	}

	@Override
	public void obtainRegionDataResult(ParseMultiCountryBean pmCountryBean) {
		presenter.dismissProgressDialog();
		if (pmCountryBean != null) {
			
			if (pmCountryBean.getCode() == 1) {
				
				List<CountryBean> dataList = pmCountryBean.getDataList();
				
				// Names are built in list order, so a dialog index maps directly to the
				// CountryBean at the same index in dataList.
				String[] list = new String[dataList.size()];
				for (int i = 0; i < dataList.size(); i++) {
					list[i] = dataList.get(i).getRegionNameEn();
				}

				onShowDialog(list, dataList);
			}else {
				displayToast(R.string.order_delivery_address_new_toast_area_failure);
			}
		}else {
			displayToast(R.string.order_delivery_address_new_toast_area_failure);
		}
	}

	/**
	 * 显示地区选择对话框
	 */
	protected void onShowDialog(String[] arrRegions, final List<CountryBean> listRegionBeans) {
		
		// With an empty list no dialog opens; if a province is selected, its name is shown in the
		// city field, but selectedRegionBean stays null, so submit still sends an empty city.
		if (arrRegions.length == 0) {// 没有信息,不弹出对话框
			
			if ((selectedProvinceBean != null) && (selectedProvinceBean.getRegionNameEn() != null)) {
				tv_odan_region.setText(selectedProvinceBean.getRegionNameEn());
			}
			
			return;
		}
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		// Records the last tapped index; it starts at 0 to match the preselected item 0, so
		// confirming without tapping chooses the first entry.
		final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();

		dialog.setSingleChoiceItems(arrRegions, 0, choiceListener);
		dialog.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// 确定操作
				if (isProvince) {// 处理省份
					// A new province also clears the city, because the city list depends on the
					// province id.
					selectedProvinceBean = listRegionBeans.get(choiceListener.getWhich());
					tv_odan_province.setText(selectedProvinceBean.getRegionNameEn());
					// 编辑省份后,清除地区信息
					selectedRegionBean = null;
					tv_odan_region.setText(getResources().getString(R.string.order_delivery_address_new_city));
				} else {// 处理地区
					selectedRegionBean = listRegionBeans.get(choiceListener.getWhich());
					tv_odan_region.setText(selectedRegionBean.getRegionNameEn());
				}
			}
		});

		dialog.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// 取消操作
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.create().show();
	}

	/**
	 * 选项绑定
	 * 
	 */
	private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
		/**
		 * Starts at 0 to match the item checked when the dialog opens.
		 */
		private int which = 0;

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			this.which = which;
		}

		public int getWhich() {
			return this.which;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 9999 is the request code used when opening CountryActivity in onClick; data is null
		// when it is left without a result intent.
		if (requestCode == 9999 && data != null) {
			// CountryActivity returns a CountryBean under "resultKey"; a missing bean leaves the
			// country and the form unchanged.
			CountryBean item = data.getParcelableExtra("resultKey");
			if (item == null) {
				return;
			}
			// 获取数据
			String phonePrefix = item.getPhonePrefix();// 手机号码前缀
			// A new countryID makes submit's check against the edited address's country fail, so
			// province and city go out empty unless they are picked again.
			countryID = item.getId();
			countryCode=item.getCountryCode();
			countryName = item.getRegionNameEn();
			
			// 设置
			et_odan_tel_area.setText("+"+phonePrefix);
			tv_odan_country.setText(countryName);
			//由于国家发生改变,所以省份信息也置空
			selectedProvinceBean = null;
			tv_odan_province.setText(getResources().getString(R.string.order_delivery_address_new_province));
			selectedRegionBean = null;
			tv_odan_region.setText(getResources().getString(R.string.order_delivery_address_new_city));
		}
	}
	
}
