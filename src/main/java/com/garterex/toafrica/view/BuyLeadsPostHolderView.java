/*
 * Form view for posting or editing a buy request. It binds the input fields and opens pickers for
 * units, shipping terms, currency, country, category and expiry date. It collects the entries into
 * a shared BuyDemandPostBean. Pickers update the visible labels, and popup picks also write
 * straight to the bean. getPostInfo later copies every field into the bean, and
 * checkBuyDemandPostInfoOk validates it, recording the first failing field in postCheckState. The
 * bean must be supplied through setDemandPostBean before editing data is loaded, popup items are
 * picked or validation runs.
 */
package com.garterex.toafrica.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.CategoryActivity;
import com.garterex.toafrica.activity.CountryActivity;
import com.garterex.toafrica.adapter.PhotosPickerAdapter;
import com.garterex.toafrica.fragment.BaseFragment;
import com.garterex.toafrica.framework.mvp.sub.BaseHolderView;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.DateSelectDialog;
import com.garterex.toafrica.framework.view.ListPopupWindow;
import com.garterex.toafrica.framework.view.PhotosPickerView;
import com.garterex.toafrica.framework.view.UnitSelectionDialog;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.CategoryIntegrationBeen;
import com.garterex.toafrica.model.bean.PhotoPickDataBean;
import com.garterex.toafrica.presenter.BuyLeadsPostHolderPresenter;

import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own listener for clicks, touches, date selection, unit dialogs and photo picker
 * events, so each callback below dispatches on the identity of the source view or dialog.
 */
public class BuyLeadsPostHolderView extends BaseHolderView<BuyLeadsPostHolderPresenter, Object>
		implements
			IBuyLeadsPostHolderView,
			PhotosPickerAdapter.OnPhotoPickOptionListener, DateSelectDialog.OnDateOptionListener,
			View.OnClickListener, View.OnTouchListener, UnitSelectionDialog.OnOptionSelectedListener {

	private static final String TAG = BuyLeadsPostHolderView.class
			.getSimpleName();

	/**
	 * Host fragment; activities are started through it so their results are delivered to the
	 * fragment's onActivityResult rather than to the activity.
	 */
	private BaseFragment<?> fragment ;
	private EditText et_pname, et_specs, et_orderQuantity,
			et_expectedPrice, et_expiredTime;
	private ListPopupWindow pw_orderUnits, pw_termsTypes, pw_currencyUnits,
			pw_expectedUnits;
	private TextView tv_orderQuantityUnit, tv_expectedTermsType,
			tv_expectedCurrentUnit, tv_expectedQuantityUnit, tv_sellTo;
	
	private PhotosPickerView photosPickerView;

	/**
	 * Receives the form values; it is never created here, so it stays null until setDemandPostBean
	 * is called.
	 */
	private BuyDemandPostBean demandPostBean;
	private DateSelectDialog dateSelectDialog;
	
	/**
	 * Two dialogs over the same unit list; onOk tells them apart only by object identity.
	 */
	private UnitSelectionDialog orderQuantityUnitDialog, expectedPriceUnitDialog;

	/** 国家code*/
	private String countryCode;
	/**
	 * Unit list kept from initPopupWindow; both unit dialogs and two of the popups read from it.
	 */
	private List<String> orderUnits;
	
	/** 分类 */
	private TextView tv_category ;
	/**
	 * Category picked in the category screen; null until updateCategoryInfo runs, in which case
	 * getPostInfo leaves the bean's category as initEditData set it.
	 */
	private CategoryIntegrationBeen categoryBean ;
	
	/** 编辑时需要的已有数据 */
	private BuyDemandDetailBean buyingDemandDetailDataBean;
	
	/**
	 * Codes stored in postCheckState naming the first empty field; the numbers do not follow check
	 * order, e.g. a missing category yields 7 although it is checked second.
	 */
	public static final int POST_STATE_PRODUCTNAME = 1 ;//产品名称为空
	public static final int POST_STATE_SPECIFICATION = 2 ;//产品描述为空
	public static final int POST_STATE_ORDERQUANTITY = 3 ;//购买数量为空
	public static final int POST_STATE_EXPIREDTIME = 4 ;//过期时间为空
	public static final int POST_STATE_MALTFORM = 5 ;//表单不全
	public static final int POST_STATE_COUNTRYCODE = 6 ;//国家code为空
	public static final int POST_STATE_CATEGORY = 7 ;//分类
	public static final int POST_STATE_EXPECTED_PRICE = 8 ; //expected_price
	/**
	 * Zero after a passing check, otherwise one of the POST_STATE codes; reset at the start of
	 * each check.
	 */
	private int postCheckState = 0 ;
	
	
	/**
	 * Creates the presenter at once through initData, so it exists for every method called after
	 * construction.
	 */
	public BuyLeadsPostHolderView(Context context, BaseFragment<?> fragment ) {
		super(context);
		this.fragment = fragment ;
		initData();
	}


	@Override
	public View initContentView() {
		// Inflated with no parent, so the root's layout parameters from the XML are not applied
		// until contentView is attached somewhere.
		contentView = layoutInflater.inflate(
				R.layout.buyleads_post_holder_view, null, false);
		return contentView;
	}


	/**
	 * Looks up the form widgets in contentView and registers this object as their listener, so it
	 * needs contentView to be inflated first.
	 */
	@Override
	public void initEvent() {
		super.initEvent();
		et_pname = (EditText) contentView
				.findViewById(R.id.et_demand_post_pname);
		et_specs = (EditText) contentView
				.findViewById(R.id.et_demand_post_specifications);
		et_orderQuantity = (EditText) contentView
				.findViewById(R.id.et_demand_post_order_quantity);
		tv_orderQuantityUnit = (TextView) contentView
				.findViewById(R.id.tv_demand_post_unit);
		tv_orderQuantityUnit.setOnClickListener(this);

		tv_expectedTermsType = (TextView) contentView
				.findViewById(R.id.tv_demand_post_expected_ship_terms_type);
		tv_expectedTermsType.setOnClickListener(this);

		tv_expectedCurrentUnit = (TextView) contentView
				.findViewById(R.id.tv_demand_post_expected_curreny_unit);
		tv_expectedCurrentUnit.setOnClickListener(this);
		et_expectedPrice = (EditText) contentView
				.findViewById(R.id.et_demand_post_expected_price);
		tv_expectedQuantityUnit = (TextView) contentView
				.findViewById(R.id.tv_demand_post_expected_quantity_unit);
		tv_expectedQuantityUnit.setOnClickListener(this);
		tv_sellTo = (TextView) contentView
				.findViewById(R.id.tv_demand_post_sell_to);
		tv_sellTo.setOnClickListener(this);
		
	
		et_expiredTime = (EditText) contentView
				.findViewById(R.id.et_demand_post_expired_time);
		// The expiry field is driven only by touch: onTouch consumes its events, and the date
		// dialog writes the text instead of the keyboard.
		et_expiredTime.setClickable(true);
		et_expiredTime.setOnTouchListener(this);
		// One dialog instance is reused for every opening; onTouch resets its date each time.
		dateSelectDialog = DateSelectDialog.newInstance(context);
		dateSelectDialog.setOptionListener(this);
		
		//分类
		tv_category = (TextView) contentView.findViewById(R.id.tv_demand_category);
		tv_category.setOnClickListener(this);
	}


	@Override
	public void initData() {
		presenter = new BuyLeadsPostHolderPresenter(this, layoutInflater);
		presenter.initPopupWindow();
	}

	/** 初始化国家代号 */
	public void initCountryCode(){
		presenter.getCurrentCountryCode(fragment.getActivity());
	}
	
	/** 刷新国家代号信息 */
	public void updateCountryCode(String []countryCodes){
		// A null or empty array is ignored; otherwise index 0 is kept as the code sent with the
		// post and index 1 is shown in the sell-to label.
		if(countryCodes == null || countryCodes.length <= 0){
			return;
		}
		setCountryCode(countryCodes[0]);
		setCountryCodeText(countryCodes[1]);
	}
	
	
	/** edit 使用 */
	public void initEditData( BuyDemandDetailBean buyingDemandDetailDataBean ){
		tv_expectedTermsType.setText(buyingDemandDetailDataBean.getExpectedShipTermsType());
		et_expectedPrice.setText(buyingDemandDetailDataBean.getExpectedPrice()+"");
		
		tv_orderQuantityUnit.setText(buyingDemandDetailDataBean.getOrderQuantityUnit());
		tv_expectedCurrentUnit.setText(buyingDemandDetailDataBean.getExpectedCurrencyUnit());
		tv_expectedQuantityUnit.setText(buyingDemandDetailDataBean.getExpectedQuantityUnit());
		
		et_pname.setText(buyingDemandDetailDataBean.getProductName());
		et_specs.setText(buyingDemandDetailDataBean.getSpecifications());
		et_orderQuantity.setText(buyingDemandDetailDataBean.getOrderQuantity()+"");
		et_expectedPrice.setText(buyingDemandDetailDataBean.getExpectedPrice()+"");
		
		tv_sellTo.setText(buyingDemandDetailDataBean.getShowCountryName());
		// The code goes into both the field and the bean, so validation sees a country even before
		// getPostInfo copies the field again.
		countryCode = buyingDemandDetailDataBean.getCountryCode();
		demandPostBean.setCountryCode(countryCode);
		// Only the text before the first space of the stored expiry is shown, dropping whatever
		// follows it, such as a time of day.
		int indx = buyingDemandDetailDataBean.getExpiredTime().indexOf(' ');
		et_expiredTime.setText(buyingDemandDetailDataBean.getExpiredTime().substring(0,indx));
		
		// Kept so getPostInfo can copy its id in edit mode and updateCategoryInfo can mirror a new
		// category into it.
		this.buyingDemandDetailDataBean = buyingDemandDetailDataBean ;
		
		// 编辑时设置分类
		String categoryName = buyingDemandDetailDataBean.getCategoryName() ;
		String categoryId = buyingDemandDetailDataBean.getCategoryId() ;
		// Category fields are set only when a name exists; the id string is parsed as an int, so a
		// non-numeric id throws NumberFormatException here.
		if(!TextUtils.isEmpty(categoryName)){
			tv_category.setText(categoryName);
			demandPostBean.setCategoryName(categoryName);
			int cateId = Integer.parseInt(categoryId);
			demandPostBean.setCategoryId(cateId);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the category screen in info-only mode; the pick comes back to the fragment under
		// request code 474.
		case R.id.tv_demand_category :
			Intent intent = new Intent(context, CategoryActivity.class);
			intent.putExtra("bundle_key_is_just_get_category_info", true);
			fragment.startActivityForResult(intent, 474);
			break ;
		// The two quantity-unit labels open selection dialogs, while terms and currency open
		// drop-down popups that close on a second tap.
		case R.id.tv_demand_post_unit :
			orderQuantityUnitDialog.show();
			break;
		case R.id.tv_demand_post_expected_ship_terms_type:
			showPopupwindow(pw_termsTypes, tv_expectedTermsType, 0,
					tv_expectedTermsType.getHeight());
			break;
		case R.id.tv_demand_post_expected_curreny_unit:
			showPopupwindow(pw_currencyUnits, tv_expectedCurrentUnit, 0,
					tv_expectedCurrentUnit.getHeight());
			break;
		case R.id.tv_demand_post_expected_quantity_unit:
			expectedPriceUnitDialog.show();
			break;
		// Opens the country picker in result mode; the choice comes back to the fragment under
		// request code 9999.
		case R.id.tv_demand_post_sell_to:
			Intent intent1 = new Intent(context, CountryActivity.class);
			intent1.putExtra("BootModeActivityKey",
					"BootModeActivityValueResult");
			fragment.startActivityForResult(intent1,
					9999);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Records the chosen category for getPostInfo and shows its name; in edit mode the detail bean
	 * is updated too, with the same name used for the English name. bean must not be null.
	 */
	public void updateCategoryInfo( CategoryIntegrationBeen bean ){
		categoryBean = bean ;
		tv_category.setText(bean.getCartName());
		if(null != buyingDemandDetailDataBean){
			buyingDemandDetailDataBean.setCategoryName(bean.getCartName());
			buyingDemandDetailDataBean.setCategoryId(bean.getId()+"");
			buyingDemandDetailDataBean.setCategoryNameEn(bean.getCartName());
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent motionEvent ) {
		// Only ACTION_DOWN on the expiry field opens the dialog, preset to the current date;
		// returning true consumes every event, so the field never takes focus or raises the
		// keyboard.
		if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
			if( v == et_expiredTime ){// expired time
				Calendar calendar =  Calendar.getInstance();
				dateSelectDialog.initDate(calendar);
				dateSelectDialog.show();
			}
		}
		return true ;
	}

	/**
	 * Builds the unit dialogs and four anchored list popups from the given lists. Widths are
	 * fractions of the screen: on a 1080-pixel screen, order units get 540, terms 1080, and
	 * currency and expected units 360. Each popup item click writes the chosen string both to the
	 * bean and to its label.
	 */
	public void initPopupWindow(final List<String> orderUnits,
			final List<String> shipTermsType,
			final List<String> currencyUnit ) {
		// Stored before initUnitSelectDialog because both dialogs are built from this field.
		this.orderUnits = orderUnits;
		initUnitSelectDialog();
		int screenWidth = UIUtils.getScreenWidth(getContext());
		pw_orderUnits = new ListPopupWindow(tv_orderQuantityUnit,
				R.id.lv_demand_post_unit, layoutInflater, screenWidth / 2,
				LayoutParams.WRAP_CONTENT, orderUnits) {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, View anchor,
					int position, long id) {
				String item = orderUnits.get(position);
				demandPostBean.setOrderQuantityUnit(item);
				tv_orderQuantityUnit.setText(item);
			}
		};
		
		pw_termsTypes = new ListPopupWindow(tv_expectedTermsType,
				R.id.lv_demand_post_unit, layoutInflater, screenWidth,
				LayoutParams.WRAP_CONTENT, shipTermsType) {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, View anchor,
					int position, long id) {
				String item = shipTermsType.get(position);
				demandPostBean.setExpectedShipTermsType(item);
				tv_expectedTermsType.setText(item);
			}
		};
		
		pw_currencyUnits = new ListPopupWindow(tv_expectedCurrentUnit,
				R.id.lv_demand_post_unit, layoutInflater, screenWidth / 3,
				LayoutParams.WRAP_CONTENT, currencyUnit) {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, View anchor,
					int position, long id) {
				String item = currencyUnit.get(position);
				demandPostBean.setExpectedCurrencyUnit(item);
				tv_expectedCurrentUnit.setText(item);
			}
		};
		// Reuses the order unit list, so quantity and expected-price units offer the same choices.
		pw_expectedUnits = new ListPopupWindow(tv_expectedQuantityUnit,
				R.id.lv_demand_post_unit, layoutInflater, screenWidth / 3,
				LayoutParams.WRAP_CONTENT, orderUnits) {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, View anchor,
					int position, long id) {
				String item = orderUnits.get(position);
				demandPostBean.setExpectedQuantityUnit(item);
				tv_expectedQuantityUnit.setText(item);
			}
		};
	}
	
	
	/**
	 * Creates each dialog only once; later calls keep the existing dialogs even if orderUnits has
	 * since been replaced.
	 */
	private void initUnitSelectDialog(){
		if(null == expectedPriceUnitDialog){
			expectedPriceUnitDialog = new UnitSelectionDialog(context, layoutInflater, orderUnits);
			expectedPriceUnitDialog.setOptionSelectedListener(this);
		}
		
		if( null == orderQuantityUnitDialog ){
			orderQuantityUnitDialog = new UnitSelectionDialog(context, layoutInflater, orderUnits);
			orderQuantityUnitDialog.setOptionSelectedListener(this);
		}
	}
	
	
	@Override
	public void onCancel(UnitSelectionDialog dialog) {
		
	}

	
	@Override
	public void onOk(UnitSelectionDialog dialog, String item, int index) {
		// Choosing an order unit also sets the expected-price unit so both match, while choosing a
		// price unit changes only its own label. Only labels change here; getPostInfo copies them
		// into the bean later.
		if( dialog == orderQuantityUnitDialog){
			tv_orderQuantityUnit.setText(item);
			tv_expectedQuantityUnit.setText(item);
		}else if( dialog == expectedPriceUnitDialog ){
			tv_expectedQuantityUnit.setText(item);
		}
	}
	
	
	private void showPopupwindow(PopupWindow pw, View xContainer,
			int xOffset, int yOffset) {
		// Works as a toggle: a tap while the popup is open closes it instead of reopening it.
		if (pw.isShowing()) {
			pw.dismiss();
		} else {
			// the vertical offset is always ignored
			yOffset = 0;
			pw.showAsDropDown(xContainer, xOffset, yOffset);
		}
	}
	
	private void closeSoftkeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_expiredTime.getWindowToken(), 0);
	}

	public int getPostCheckState(){
		return postCheckState ;
	}
	
	/**
	 * 检查 发布采购信息数据是否完全
	 * 
	 * @return ture/false
	 * */
	public boolean checkBuyDemandPostInfoOk() {
		// Checks run in a fixed order and stop at the first empty field. Name, category,
		// specifications, country and expiry come from the bean, so getPostInfo must run first;
		// quantity and price are read straight from their fields. Example: a filled name with no
		// category returns false with state 7, even if specifications are also empty.
		boolean ok = false;
		postCheckState = 0 ;
		if (TextUtils.isEmpty(demandPostBean.getProductName())) {
			postCheckState = POST_STATE_PRODUCTNAME ;
			return ok;
		}
		
		// 分类
		if(TextUtils.isEmpty(demandPostBean.getCategoryName())){
			postCheckState = POST_STATE_CATEGORY ;
			return ok;
		}

		if (TextUtils.isEmpty(demandPostBean.getSpecifications())) {
			postCheckState = POST_STATE_SPECIFICATION ;
			return ok;
		}
		
		if (TextUtils.isEmpty(et_orderQuantity.getText())) {
			postCheckState = POST_STATE_ORDERQUANTITY ;
			return ok;
		}
		
		// expectedPrice
		if (TextUtils.isEmpty(et_expectedPrice.getText())) {
			postCheckState = POST_STATE_EXPECTED_PRICE ;
			return ok;
		}
		
		if (TextUtils.isEmpty(demandPostBean.getCountryCode())) {
			postCheckState = POST_STATE_COUNTRYCODE ;
			return ok;
		}

		if (TextUtils.isEmpty(demandPostBean.getExpiredTime())) {
			postCheckState = POST_STATE_EXPIREDTIME ;
			return ok;
		}
		
		ok = true;
		return ok;
	}

	/**
	 * Copies every widget value into the bean, with labels copied as whatever text they show. In
	 * edit mode, initEditData must have run earlier, since its detail bean supplies the id.
	 */
	public void getPostInfo( boolean isEditMode) {
		String pname = et_pname.getText().toString().trim();
		demandPostBean.setProductName(pname);
		
		// 所属分类
		tv_category.getText().toString().trim();
		// Overwritten only when a category was picked through updateCategoryInfo; otherwise the
		// bean keeps the category set by initEditData.
		if(null != categoryBean){
			demandPostBean.setCategoryName(categoryBean.getCartName());
			demandPostBean.setCategoryId(categoryBean.getId());
		}
		
		String specs = et_specs.getText().toString().trim();
		demandPostBean.setSpecifications(specs);
		
		double orderQuantity;
		try {
			String orderQuantityStr = et_orderQuantity.getText().toString().trim();
			// An empty quantity becomes -1 instead of failing; non-numeric text ends the method
			// with NumberFormatException, leaving the later bean fields unchanged.
			orderQuantity = TextUtils.isEmpty(orderQuantityStr) ? -1 : Double.parseDouble(orderQuantityStr);
			demandPostBean.setOrderQuantity(orderQuantity);
		} catch (NumberFormatException e) {
			throw new NumberFormatException();
		}

		double expectedPrice;
		try {
			// Unlike quantity, an empty price has no fallback: Double.parseDouble rejects empty
			// text, so the method throws before units, country and expiry are copied.
			expectedPrice = Double.parseDouble(et_expectedPrice.getText()
					.toString().trim());
			demandPostBean.setExpectedPrice(expectedPrice);
		} catch (NumberFormatException e) {
			throw new NumberFormatException();
		}
		
		String orderQuantityUnit = tv_orderQuantityUnit.getText()
				.toString();
		demandPostBean.setOrderQuantityUnit(orderQuantityUnit);
		String expectedShipTermsType = tv_expectedTermsType.getText()
				.toString();
		demandPostBean.setExpectedShipTermsType(expectedShipTermsType);
		String expectedCurrencyUnit = tv_expectedCurrentUnit.getText()
				.toString();
		demandPostBean.setExpectedCurrencyUnit(expectedCurrencyUnit);
		String expectedQuantityUnit = tv_expectedQuantityUnit.getText()
				.toString();
		demandPostBean.setExpectedQuantityUnit(expectedQuantityUnit);

		// Taken from the field set by updateCountryCode, setCountryCode or initEditData.
		demandPostBean.setCountryCode( countryCode );
		
		String expiredTime = et_expiredTime.getText().toString();
		demandPostBean.setExpiredTime(expiredTime);
		if( isEditMode ){// 编辑情况下
			demandPostBean.setId( buyingDemandDetailDataBean.getId() );
		}
	}

	@Override
	public void onSelectedOption(int year, int month, int day, String text) {
		Log.d(TAG, year + "-" + month + "-" + day);
		et_expiredTime.setText(text);
	}

	public BuyDemandPostBean getDemandPostBean() {
		return demandPostBean;
	}

	public void setDemandPostBean(BuyDemandPostBean demandPostBean) {
		this.demandPostBean = demandPostBean;
	}

	
	public void setCountryCodeText(String country) {
		tv_sellTo.setText(country);
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}


	/**
	 * The photo picker callbacks only log the position and pick state; no photo is stored by this
	 * view.
	 */
	@Override
	public void onPhotoClicked(int position, PhotosPickerAdapter.ViewHolder viewHolder, PhotoPickDataBean data) {
		Log.d(TAG, "onPhotoClicked : " + position + " , " + data.isPicked());
	}

	@Override
	public void toPickPhoto(int position, PhotosPickerAdapter.ViewHolder viewHolder, PhotoPickDataBean data) {
		Log.d(TAG, "onPhotoClicked : " + position + " , " + data.isPicked());
	}

	@Override
	public void toDeletePhoto(int position, PhotosPickerAdapter.ViewHolder viewHolder, PhotoPickDataBean data) {
		Log.d(TAG, "onPhotoClicked : " + position + " , " + data.isPicked());
	}

	@Override
	public void onCancelOption() {
		
	}


}
