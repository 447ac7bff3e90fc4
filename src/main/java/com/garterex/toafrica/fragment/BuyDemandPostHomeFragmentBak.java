/*
 * Runs the buy-demand posting form. It inflates the form and links each field's click or touch to
 * a dialog, a popup or an activity that returns a result, then writes the chosen value back into
 * the form. On submit it copies every field into the BuyDemandPostBean taken from the host
 * BuyDemandPostActivity, so the activity and getPostDatas share one object. It then checks that
 * bean in a fixed order and toasts the first failure. Photos live in imageDatas, whose last
 * element is an add-image placeholder that new images go in front of, so counts and page labels
 * subtract one.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.AlbumPickActiity;
import com.garterex.toafrica.activity.BuyDemandPostActivity;
import com.garterex.toafrica.activity.CountryActivity;
import com.garterex.toafrica.adapter.ImagePagerAdapter;
import com.garterex.toafrica.adapter.PhotoSelectedGridAdapter;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ListPopupWindow;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.framework.view.UnitSelectionDialog;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.presenter.BuyDemandPostHomePresenter;
import com.garterex.toafrica.view.IBuyDemandPostHomeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BuyDemandPostHomeFragmentBak extends BaseFragmentWithTakePhoto<BuyDemandPostHomePresenter> implements IBuyDemandPostHomeView,
		View.OnClickListener, DialogInterface.OnClickListener,
		View.OnTouchListener, BuyDemandPostActivity.OnBackPressedListener, DialogInterface.OnKeyListener, UnitSelectionDialog.OnOptionSelectedListener,
		PhotoSelectedGridAdapter.OnPhotoOptionListener {
	private static final String TAG = BuyDemandPostHomeFragmentBak.class
			.getSimpleName();

	/**
	 * Starts as an empty bean and is replaced only when the country picker returns a non-null
	 * result; its code is copied into countryCode, which is what the post bean and the checks
	 * read.
	 */
	private CountryBean selectedCountryBean = new CountryBean();

	/**
	 * Set in initData by casting getActivity(), so the fragment must be hosted by
	 * BuyDemandPostActivity; initDatePickDialog and closeSoftkeyboard need it assigned first.
	 */
	private BuyDemandPostActivity activity;

	/**
	 * Limit on real photos; the checks compare it with imageDatas.size() - 1 so that the trailing
	 * placeholder is not counted.
	 */
	public static final int MAXIMAGES = 6;

	private static final String DOWNLOAD_FILE_PATH = "/amanbo/images";

	/**
	 * Comes from the host activity instead of being created here; getAllBuyDemandPostInfo
	 * overwrites its fields on every submit and getPostDatas hands out this same instance.
	 */
	private BuyDemandPostBean demandPostBean;

	private View view;
	private ProgressBar pb_initImages;
	private TextView tv_initImages;
	private AlertDialog ad_initImagesAlertDialog = null;

	private ImageView iv_back;
	private EditText et_pname;
	private EditText et_specs;
	private EditText et_orderQuantity;
	private TextView tv_orderQuantityUnit;
	private EditText et_expectedPrice;
	private TextView tv_expectedCurrentUnit;
	private TextView tv_expectedQuantityUnit;
	private EditText et_expiredTime;
	private TextView tv_sellTo;
	private String countryCode;
	private Button bt_submit;
	private AlertDialog ad_datePickAlertDialog;
	private Calendar calendar;
	private DatePicker dp_datePicker;
	private PopupWindow pw_options;
	private MyGridView gv_images;
	private List<ImageBean> imageDatas;
	private PhotoSelectedGridAdapter adapter;
	private PopupWindow pw_photoWindow;
	private int completedNum;
	private int totalNum;
	private TextView tv_expectedTermsType;
	private ListPopupWindow pw_currencyUnits;
	private ListPopupWindow pw_expectedUnits;
	private List<String> orderUnits;
	private ListPopupWindow pw_orderUnits;
	private ListPopupWindow pw_termsTypes;
	/**
	 * Read from the fragment arguments in initData: editMode picks edit versus new post, while
	 * jsonData and demandId are only passed to the presenter when editing.
	 */
	private boolean isEditMode;
	private int demandId;
	private String jsonData;

	/**
	 * Set by the presenter through initInfoData; in edit mode getAllBuyDemandPostInfo reads its
	 * id, so it must be set before a submit or that call throws.
	 */
	private BuyDemandDetailBean buyingDemandDetailDataBean;
	/**
	 * 发布商品检查的状态值
	 */
	private int postCheckState = 0;
	// 商品名称
	private static final int POST_STATE_PRODUCTNAME = 1;
	// 描述
	private static final int POST_STATE_SPECIFICATION = 2;
	// 数量
	private static final int POST_STATE_ORDERQUANTITY = 3;
	// 过期时间
	private static final int POST_STATE_EXPIREDTIME = 4;
	// 样品
	private static final int POST_STATE_MALTFORM = 5;
	//国家代码
	private static final  int POST_STATE_COUNTRYCODE = 6;

	/**
	 * Opened from the expected quantity unit label, and onOk writes its choice into
	 * tv_expectedQuantityUnit; it is built from the same orderUnits list as
	 * orderQuantityUnitDialog.
	 */
	private UnitSelectionDialog expectedPriceUnitDialog;

	/**
	 * Opened from tv_orderQuantityUnit, and onOk writes its choice back there; onOk tells the two
	 * dialogs apart by reference, so they must stay separate instances.
	 */
	private UnitSelectionDialog orderQuantityUnitDialog;

	/**
	 * Inflates the form, looks up its views and registers this fragment as click listener for the
	 * back icon, the unit, terms and country labels and the submit button; no data is loaded here.
	 */
	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {

		view = inflater.inflate(R.layout.buy_demand_post_home_fragment,
				container, false);

		((TextView) view.findViewById(R.id.tv_title_name))
				.setText(R.string.demand_post_title_name);

		iv_back = view.findViewById(R.id.iv_title_back);
		iv_back.setOnClickListener(this);
		// -->获取组件

		// 1.商品名和描述
		et_pname = (EditText) view.findViewById(R.id.et_demand_post_pname);
		et_specs = (EditText) view
				.findViewById(R.id.et_demand_post_specifications);

		// 2.数量和单位
		et_orderQuantity = (EditText) view
				.findViewById(R.id.et_demand_post_order_quantity);
		tv_orderQuantityUnit = (TextView) view
				.findViewById(R.id.tv_demand_post_unit);
		tv_orderQuantityUnit.setOnClickListener(this);

		// 3.价格和单位
		tv_expectedTermsType = (TextView) view
				.findViewById(R.id.tv_demand_post_expected_ship_terms_type);
		tv_expectedTermsType.setOnClickListener(this);
		et_expectedPrice = (EditText) view
				.findViewById(R.id.et_demand_post_expected_price);
		tv_expectedCurrentUnit = (TextView) view
				.findViewById(R.id.tv_demand_post_expected_curreny_unit);
		tv_expectedCurrentUnit.setOnClickListener(this);
		tv_expectedQuantityUnit = (TextView) view
				.findViewById(R.id.tv_demand_post_expected_quantity_unit);
		tv_expectedQuantityUnit.setOnClickListener(this);

		// 4.过期时间
		et_expiredTime = (EditText) view
				.findViewById(R.id.et_demand_post_expired_time);
		// The expiry field gets its value from the date picker opened in onTouch, not from typing;
		// onTouch consumes every touch, so the field's own touch handling does not run.
		et_expiredTime.setClickable(true);
		et_expiredTime.setOnTouchListener(this);

		// 5.卖到国家
		tv_sellTo = (TextView) view.findViewById(R.id.tv_demand_post_sell_to);
		tv_sellTo.setOnClickListener(this);

		bt_submit = (Button) view.findViewById(R.id.bt_demand_post_submit);
		bt_submit.setOnClickListener(this);

		// -->图片

		gv_images = (MyGridView) view.findViewById(R.id.gv_demand_post_images);

		return view;

	}

	/**
	 * Needs non-null arguments; missing keys read as false, null and 0. Order matters: activity is
	 * assigned before initDatePickDialog builds its AlertDialog with it, and the presenter exists
	 * before initEditData is called on it.
	 */
	protected void initData() {
		// 判断是修改还是发布
		Bundle bundle = getArguments();

		isEditMode = bundle.getBoolean("editMode");
		jsonData = bundle.getString("jsonData");
		demandId = bundle.getInt("demandId");

		activity = (BuyDemandPostActivity) getActivity();
		demandPostBean = activity.getDemandPostBean();

		initDatePickDialog();
		initUnitSelectDialog();

		presenter = new BuyDemandPostHomePresenter( this,layoutInflater);

		if (isEditMode) {
			//初始化编辑状态数据
			presenter.initEditData(jsonData,demandId);
		}

	}


	/**
	 * Builds each unit dialog once, both from orderUnits, and registers this fragment so onOk gets
	 * their choices; the null checks stop repeated calls from replacing existing dialogs.
	 */
	private void initUnitSelectDialog() {
		if (expectedPriceUnitDialog == null) {
			expectedPriceUnitDialog = new UnitSelectionDialog(getActivity(),layoutInflater, orderUnits);
			expectedPriceUnitDialog.setOptionSelectedListener(this);
		}

		if (orderQuantityUnitDialog == null) {
			orderQuantityUnitDialog = new UnitSelectionDialog(getActivity(),layoutInflater, orderUnits);
			orderQuantityUnitDialog.setOptionSelectedListener(this);
		}

	}


	// 创建时间选择器
	public void initDatePickDialog() {

		// Builds the expiry dialog once with a DatePicker set to today; this fragment handles both
		// buttons in onClick(DialogInterface, int), where only the positive button writes a date.
		calendar = Calendar.getInstance();

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View contentView = layoutInflater.inflate(R.layout.date_pick, null,
				false);
		dp_datePicker = (DatePicker) contentView.findViewById(R.id.dp_date);
		dp_datePicker.init(year, month, day, null);

		builder.setView(contentView);
		builder.setPositiveButton(R.string.demand_post_date_positive, this);
		builder.setNegativeButton(R.string.demand_post_date_negative, this);
		ad_datePickAlertDialog = builder.create();

	}

	// ---------------------> dialog系列接口回调
	// DialogInterface.OnClickListener,View.OnTouchListener,BuyDemandPostActivity.OnBackPressedListener
	/**
	 * 后退键的监听
	 */
	@Override
	public void onBackPressed() {

	}

	// --> 对输入框进行触摸监听, 主要对过期日期弹出时间选择框
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Acts only on ACTION_DOWN, so a single tap opens the dialog once instead of again on the
		// move and up events.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			Calendar now = Calendar.getInstance();

			int year = now.get(Calendar.YEAR);
			int month = now.get(Calendar.MONTH);
			int day = now.get(Calendar.DATE);

			// Resets the picker to today on every opening, so an earlier choice is not kept in the
			// picker, only in the text field.
			dp_datePicker.init(year, month, day, null);

			ad_datePickAlertDialog.show();

		}

		// Returning true consumes every event, so the EditText never gets its own focus or cursor
		// handling from a touch.
		return true;
	}

	/**
	 * 关闭软键盘
	 */
	private void closeSoftkeyboard() {
		// Hides the soft keyboard using the window token of the expiry field, with no flags.
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(et_expiredTime.getWindowToken(), 0);
		return;
	}

	/**
	 * 图片选择
	 */
	private void showOptionsPopupWindow() {
		// The option popup is built on first use only; later calls reuse the same window, views
		// and listeners.
		if (pw_options == null) {

			View contentView = layoutInflater.inflate(
					R.layout.buy_demand_post_option_popup, null, false);
			TextView take_photo = (TextView) contentView
					.findViewById(R.id.tv_pop_Take_photo);
			TextView choose_photos = (TextView) contentView
					.findViewById(R.id.tv_pop_choose_photos);
			TextView cancel = (TextView) contentView
					.findViewById(R.id.tv_pop_cancel);

			take_photo.setOnClickListener(this);
			choose_photos.setOnClickListener(this);
			cancel.setOnClickListener(this);

			pw_options = new PopupWindow(contentView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);

			// A background drawable, fully transparent here, is set so that touches outside the
			// focusable popup dismiss it.
			pw_options.setBackgroundDrawable(new ColorDrawable(0x00000000));

			pw_options
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							// Undoes the 0.5 dimming applied on show, however the popup is
							// dismissed.
							changeWindowAlpha(1.0f);
						}
					});

			// Touches on the popup's own background dismiss it; returning false leaves the event
			// unconsumed.
			contentView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (pw_options.isShowing()) {
						pw_options.dismiss();
					}
					return false;
				}
			});
		}

		// Dims the host window, then shows the popup at the bottom of the window that holds the
		// submit button.
		changeWindowAlpha(0.5f);

		// 显示位置
		pw_options.showAtLocation(bt_submit, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Does nothing when the popup was never built or is already hidden, so every option path can
	 * call it.
	 */
	private void closeOptionsPopupWindow() {
		if (pw_options != null && pw_options.isShowing()) {
			pw_options.dismiss();
		}
	}

	/**
	 * 显示图片浏览窗口
	 * 
	 * @param listData
	 * @param currectImageViewPage
	 */
	private void showImageDisplayPopupWindow(final List<ImageBean> listData,
											 int currectImageViewPage) {

		// Builds a new viewer popup on every call, as wide as the screen and as tall as
		// screenHeight minus statusBarHeight from the base class.
		View contentView = layoutInflater.inflate(
				R.layout.buy_demand_post_photo_popup, null, false);
		ViewPager viewPager = (ViewPager) contentView
				.findViewById(R.id.vp_photos);
		ImageView iv_back = (ImageView) contentView
				.findViewById(R.id.iv_title_back);
		final TextView tv_page = (TextView) contentView
				.findViewById(R.id.tv_title_name);

		pw_photoWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, screenHeight
				- statusBarHeight);

		pw_photoWindow.setBackgroundDrawable(new ColorDrawable(0xff000000));
		pw_photoWindow.setFocusable(true);

		pw_photoWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		/**
		 * 最后一个是用于新增图片按钮的背景
		 */
		ImagePagerAdapter adapter = new ImagePagerAdapter(listData,layoutInflater);

		viewPager.setAdapter(adapter);

		// Negative start pages are clamped to 0; an index past the end is not clamped here.
		if (currectImageViewPage <= 0) {
			currectImageViewPage = 0;
		}

		viewPager.setCurrentItem(currectImageViewPage);

		// The total is listData.size() - 1 because the last entry is the placeholder: with three
		// photos plus placeholder and page index 1, the title reads "2/3".
		tv_page.setText((currectImageViewPage + 1) + "/"
				+ (listData.size() - 1));

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tv_page.setText((position + 1) + "/" + (listData.size() - 1));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// The viewer's own back icon closes it; each call makes a new window and stores it in
		// pw_photoWindow.
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pw_photoWindow.dismiss();
			}
		});

	}

	// 挑选照片
	private void pickPhoto(int maxSize) {
		// Opens the album picker limited to maxSize choices; the result comes back with request
		// code 9001.
		Intent intent = new Intent(getActivity(), AlbumPickActiity.class);
		intent.putExtra("request_max_selected_photos", maxSize);
		startActivityForResult(intent, 9001);
	}

	/**
	 * 显示PopupWindow
	 * 
	 * @param popWin
	 * @param anchor
	 * @param xoff
	 * @param yoff
	 */
	private void showPopupwindow(PopupWindow popWin, View anchor, int xoff,
			int yoff) {

		// Toggles, so a second tap on the same label closes the list; callers pass the anchor's
		// height as yoff, moving the list that far further down.
		if (popWin.isShowing()) {
			popWin.dismiss();
		} else {
			popWin.showAsDropDown(anchor, xoff, yoff);
		}

	}

	// ---------------------------> View.onClickListener

	/**
	 * Demand post 组件点击获取监听
	 */
	@Override
	public void onClick(View v) {
		// Handles clicks from the form and from the photo option popup, whose rows also use this
		// fragment as listener.
		switch (v.getId()) {
		case R.id.bt_demand_post_submit:
			// submit build demand
			submitBuyDemandPost();
			break;
			
		case R.id.iv_title_back:
			getActivity().finish();
			break;

		case R.id.tv_demand_post_unit:
			orderQuantityUnitDialog.show();
			break;
		case R.id.tv_demand_post_expected_ship_terms_type:
			            showPopupwindow(pw_termsTypes, tv_expectedTermsType,
							0, tv_expectedTermsType.getHeight());
			            break;

		case R.id.tv_demand_post_expected_quantity_unit:
			expectedPriceUnitDialog.show();
			break;

		case R.id.tv_demand_post_expected_curreny_unit:
			showPopupwindow(pw_currencyUnits, tv_expectedCurrentUnit,
					0, tv_expectedCurrentUnit.getHeight());
			break;
		case R.id.tv_demand_post_sell_to:
			// Opens the country picker in result mode; the choice returns with request code 9999.
			Intent intent = new Intent(getActivity(), CountryActivity.class);
			intent.putExtra("BootModeActivityKey", "BootModeActivityValueResult");
			startActivityForResult(intent, 9999);

			break;
		case R.id.tv_pop_Take_photo:
			// When the limit is reached the method returns before closing the option popup, so the
			// popup stays open behind the toast.
			if (checkImagesLimitIsExceeded()) {
				displayToast("Photos selected must less than or equal to six items");
				return;
			}

			takePohot();

			closeOptionsPopupWindow();
			break;
		case R.id.tv_pop_choose_photos:

			if (checkImagesLimitIsExceeded()) {
				displayToast("Photos selected must less than or equal to six items");
				return;
			}
			// Slots left, counting size() - 1 real photos: size 3 (two photos plus placeholder)
			// gives 6 - 3 + 1 = 4.
			int maxPickNum = MAXIMAGES - imageDatas.size() + 1;

			pickPhoto(maxPickNum);
			
			closeOptionsPopupWindow();
			break;
		case R.id.tv_pop_cancel:

			closeOptionsPopupWindow();
			break;
		}

	}

	private boolean checkImagesLimitIsExceeded() {

		// True once six real photos are present; a null list counts as not exceeded.
		return imageDatas != null && imageDatas.size() - 1 >= MAXIMAGES;

	}

	// onActivity 操作
	/**
	 * 解析照相拍照获得的图片
	 */

	private static final int REQUEST_CODE_TAKE_PHOTO = 1001;

	private static final int REQUEST_CODE_CROP_PHOTO = 1002;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		
		// A finished capture only logs here; the image is read once the crop step returns.
		case REQUEST_CODE_TAKE_PHOTO:
			Log.d(TAG, "1 take photo done !");
			break;
			
		case REQUEST_CODE_CROP_PHOTO:
			Log.d(TAG, "2 crop photo done !");
			
			// The output path comes from the base class; a null path counts as a failed capture
			// and only shows a toast.
			String imagePath = getOutputImagePath();
			
			if (imagePath != null) {
				Log.d(TAG, "take photo successfully! photo path : " + imagePath);
				ImageBean imageBean = new ImageBean();
				imageBean.setImagePath(imagePath);
				// Captured images get flag -1 and a loaded image from ImageLoader, and are
				// inserted just before the placeholder.
				imageBean.setFlag(-1);
				imageBean.setImage(ImageLoader.getimage(imagePath));
				addImage(imageBean, imageDatas);
			}else   {
				Log.d(TAG, "take photo failed!");
				displayToast("Fail to take photo!");
			}
			
			
			break;
		// Only a RESULT_OK result is read, and the selected photo list is logged.
		case 9001:
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<Parcelable> selectedPhotos = data
						.getParcelableArrayListExtra("result_selected_photos");

				Log.d(TAG, "photo selected : " + selectedPhotos.toString());

			}

			break;
		case 9999:
			// 地址选择框选择的国家数据
			CountryBean getCountryData = data == null ? null : data.getParcelableExtra("resultKey");

			// A null Intent or a missing "resultKey" leaves the current country as it was.
			if (getCountryData != null) {

				selectedCountryBean = getCountryData;
				
				// countryCode is what getAllBuyDemandPostInfo copies into the bean, while the
				// label shows the English region name.
				countryCode  = selectedCountryBean.getCountryCode();

				tv_sellTo.setText(selectedCountryBean.getRegionNameEn());

			}

			break;
		}

	}

	
	/**
	 * Inserts before the last element so the placeholder stays at the end; the list must already
	 * hold it, since on an empty list size() - 1 is -1 and add throws IndexOutOfBoundsException.
	 */
	private void addImage(ImageBean imageBean, List<ImageBean> imageDatas) {
		imageDatas.add(imageDatas.size() - 1, imageBean);
	}

	/**
	 * Each image goes just before the placeholder, so the input order is kept.
	 */
	private void addImages(List<ImageBean> images, List<ImageBean> imageDatas) {
		for (ImageBean item : images) {
			addImage(item, imageDatas);
		}
	}

	// 收集并检查需采购的商品信息
	private void submitBuyDemandPost() {

		Log.d(TAG, "-> imageDatas : " + imageDatas);

		// b.获取所有采购商品信息的输入框数据
		try {
			// A parse failure has already shown a toast inside getAllBuyDemandPostInfo, so submit
			// stops; fields copied before the failure stay set on the bean.
			getAllBuyDemandPostInfo();
		} catch (NumberFormatException e) {
			return;
		}
		// c.检查商品信息是否满足发布条件
		if (!checkBuyDemandPostInfoOk()) {
			// postCheckState names the first failing check; a value with no case here shows no
			// toast.
			switch (postCheckState) {
			case POST_STATE_PRODUCTNAME:
				UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_pn));
				break;

			case POST_STATE_SPECIFICATION:
				UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_spec));
				break;

			case POST_STATE_ORDERQUANTITY:
				UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_oq));
				break;
 
			case POST_STATE_COUNTRYCODE:
				UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_cc));
				break;
			case POST_STATE_EXPIREDTIME:
				UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_et));

				break;

			default:
				break;
			}
			return;
		}

		// On success the filled bean is only logged here.
		Log.d(TAG, "-> post bean datas : " + demandPostBean);
	}

	// 获取所有输入框信息; > 并赋值给 加载了所拍摄照片的demandPostBean 对象
	private void getAllBuyDemandPostInfo() {

		// 1.商品名称
		String pname = et_pname.getText().toString().trim();
		// Fields are written straight into the shared bean in this order, so an exception partway
		// leaves the earlier ones updated.
		demandPostBean.setProductName(pname);
		// 2.商品描述
		String specs = et_specs.getText().toString().trim();
		demandPostBean.setSpecifications(specs);
		// 3.订货量
		Double orderQuantity = 0.0;
		String str_orderQuantity = et_orderQuantity.getText().toString()
				.trim();

		try {
			if (TextUtils.isEmpty(str_orderQuantity)) {
				// An empty quantity is stored as the value -1, so that checkBuyDemandPostInfoOk
				// reports it as missing instead of the parse failing; "12.5" is stored as 12.5.
				orderQuantity = -1d;
			}else{
				orderQuantity = Double.parseDouble(str_orderQuantity);
			}
			demandPostBean.setOrderQuantity(orderQuantity);
		} catch (NumberFormatException e) {
			displayToast("Invail order quantity and input again!");
			// Throws a new NumberFormatException after the toast so that submitBuyDemandPost
			// stops.
			throw new NumberFormatException();
		}
		// 4.期望价格
		Double expectedPrice = 0.0d;

		try {

			// No empty-text branch here: an empty price makes parseDouble throw, so the price is
			// required and is reported by toast, not by postCheckState.
			expectedPrice = Double.parseDouble(et_expectedPrice.getText()
					.toString().trim());
			demandPostBean.setExpectedPrice(expectedPrice);

		} catch (NumberFormatException e) {

			displayToast("Invail expected price and input again!");
			throw new NumberFormatException();
		}

		// 5. 订货量单位
		String orderQuantityUnit = tv_orderQuantityUnit.getText().toString();
		demandPostBean.setOrderQuantityUnit(orderQuantityUnit);

		// 6.期望量运输类型
		String expectedShipTermsType =tv_expectedTermsType.getText().toString();
		demandPostBean.setExpectedShipTermsType(expectedShipTermsType);
		// 7.货币单位
		String expectedCurrencyUnit = tv_expectedCurrentUnit.getText()
				.toString();
		demandPostBean.setExpectedCurrencyUnit(expectedCurrencyUnit);
		// 8.数量单位
		String expectedQuantityUnit = tv_expectedQuantityUnit.getText()
				.toString();
		demandPostBean.setExpectedQuantityUnit(expectedQuantityUnit);

		// 9. 国家代码
		demandPostBean.setCountryCode(countryCode);
		// 10. 过期时间
		String expiredTime =et_expiredTime.getText().toString();
		demandPostBean.setExpiredTime(expiredTime);
		// 11. 照片
		demandPostBean.setImagesData(imageDatas);
		
		if (isEditMode) {
			demandPostBean.setId(buyingDemandDetailDataBean.getId());
		}

		return;
	}

	// 检查所有数据内容是否填写完整;既检查是否满足编辑的条件
	private boolean checkBuyDemandPostInfoOk() {
		// Clears the state, then checks name, specs, quantity, country and expiry in that order
		// and records only the first failure. A blank name and a blank expiry give state 1. A
		// typed quantity of -1 also matches the missing value and is reported as missing.
		postCheckState = 0;

		// 1.商品名称
		if (TextUtils.isEmpty(demandPostBean.getProductName())) {
			postCheckState = POST_STATE_PRODUCTNAME;
			return false;
		}
		// 2.商品描述
		if (TextUtils.isEmpty(demandPostBean.getSpecifications())) {
			postCheckState = POST_STATE_SPECIFICATION;
			return false;
		}
		// 3.订货量
		if (demandPostBean.getOrderQuantity() == -1) {
			postCheckState = POST_STATE_ORDERQUANTITY;
			return false;
		}
		
		//国家代码
		if (TextUtils.isEmpty(demandPostBean.getCountryCode())) {
			postCheckState = POST_STATE_COUNTRYCODE;
			return false;
		}
		// 10. 过期时间
		if (TextUtils.isEmpty(demandPostBean.getExpiredTime())) {
			postCheckState = POST_STATE_EXPIREDTIME;
			return false;
		}

		// On success postCheckState stays 0.
		return true;
	}

	@Override
	public void initInfoData(BuyDemandDetailBean infoBean) {
		// Only stores the detail bean; the form fields are not filled from it here.
		buyingDemandDetailDataBean = infoBean;
	}

	@Override
	public void initEditImages(List<String> images) {

	}

	@Override
	public BuyDemandPostBean getPostDatas() {
		// Returns the shared bean itself, holding whatever the last submit wrote into it.
		return demandPostBean;
	}

	@Override
	public void onShowPhotoOption(List<ImageBean> images, int currectImageViewPage) {

	}

	@Override
	public void onAddPhotoOption() {

	}

	@Override
	public void onDeletePhotoOption(ImageBean deleteImage) {

	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		// Only logs key-down events; returning false leaves every key to the dialog's default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			Log.d(TAG, "key down!");

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Log.d(TAG, "back key down!");

			}
		}

		return false;
	}

	@Override
	public void onCancel(UnitSelectionDialog dia) {
	}

	/**
	 * 选择弹窗点击确定的回调
	 */
	@Override
	public void onOk(UnitSelectionDialog dia, String option, int selecetdIndex) {
		// The dialogs are told apart by identity, and each choice goes into its own label; the
		// index is not used.
		if (dia == orderQuantityUnitDialog) {
			tv_orderQuantityUnit.setText(option);
		} else if (dia == expectedPriceUnitDialog) {
			tv_expectedQuantityUnit.setText(option);
		}

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The negative button changes nothing, so the field keeps its earlier text.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// 将dialog中的数据设置到页面
			int year = dp_datePicker.getYear();
			// DatePicker months count from 0, hence the + 1.
			int month = dp_datePicker.getMonth() + 1;
			int day = dp_datePicker.getDayOfMonth();

			String strMonth = "" + month;
			String strDay = "" + day;

			// Pads to two digits: month index 2 and day 5 become "03" and "05", so the field reads
			// year-03-05.
			if (month < 10) {
				strMonth = "0" + strMonth;
			}

			if (day < 10) {
				strDay = "0" + strDay;
			}

			// The log line uses the unpadded values.
			Log.d(TAG, year + "-" + month + "-" + day);

			et_expiredTime.setText(year + "-" + strMonth + "-" + strDay);

		}

	}

}
