/*
 * Abstract base activity that runs a fixed startup sequence in onCreate and keeps every live
 * instance in a static list so destroyAllActivity can finish them all. It also drives a paged
 * pull-to-refresh list that swaps in a no-data placeholder when a load returns nothing. Paging
 * works as follows: onRefresh or onLoadMore changes pageIndex and calls obtainXListViewData; a
 * subclass fetches a page and passes it to processResultDataXListView, which merges the rows and
 * decides whether loading more is allowed. The class stores the last refresh time and
 * Base64-encoded serialized objects in SharedPreferences. Network and JSON exceptions are turned
 * into alert dialogs.
 */
package com.garterex.toafrica.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garterex.toafrica.R;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.FrameApplication;
import com.garterex.toafrica.framework.http.NetWorkException;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.mvp.view.IProgressDialog;
import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.framework.view.LoadingDialog;
import com.garterex.toafrica.framework.view.xlistview.XListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * The subclass supplies initInfo, initView, initData and initTitleView, while this class acts as
 * the listener for list clicks, scrolling, pull events and the no-data placeholder.
 */
public abstract class BaseCompatActivity<P extends BasePresenter<?, ?, ?>> extends AppCompatActivity implements
		IView, AdapterView.OnItemClickListener, XListView.IXListViewListener, AbsListView.OnScrollListener,
		View.OnClickListener {
	private static final String TAG = "BaseCompatActivity";
	public static final int MINUS_ONE = -1;
	/**
	 * Static and overwritten by each activity's onCreate, so it holds the inflater of the most
	 * recently created activity; displayToast takes its Context from here.
	 */
	public static LayoutInflater layoutInflater;
	/**
	 * Static and always set to "en" by initInternationalization.
	 */
	public static String currentLanguage;
	protected static final int DIALOG_SINGLE_CHOICE = 0x01;
	protected static final String STR_SEPARATOR = "~";
	/**
	 * 1：界面跳转的堆栈，目前用于销毁全部界面（Activity）
	 */
	protected static List<BaseCompatActivity> activityStack = new ArrayList<BaseCompatActivity>();
	/**
	 * 系统语言
	 */
	private String systemLanguage;
	/**
	 * 1：屏幕高度和宽度、状态栏高度等
	 */
	protected int screenHeight;
	protected int screenWidth;
	protected int statusBarHeight;

	/**
	 * One-based page number; initPageIndex resets it to 1 and onLoadMore raises it only while more
	 * pages remain.
	 */
	protected int pageIndex = 1;
	protected int pageSize = 20; // 页面数据大小
	protected boolean isRefresh = false;
	/**
	 * True while the no-data placeholder is shown in place of the list; addXlistView reads it to
	 * put the list back.
	 */
	protected boolean isNoMoreData;
	protected boolean isNoMoreDataRefresh;
	protected List<Object> listXListViewData = new ArrayList<Object>();
	protected PageInfo pageInfo = null;

	protected LinearLayout ll_xlv;
	protected LinearLayout ll_xlv_home;
	@Deprecated
	protected XListView xListView;
	protected View v;
	private RelativeLayout rl_xlv_nodata;
	/**
	 * Scroll position saved when scrolling stops: the first visible row here, and that row's top
	 * offset in the next field, so setXListViewYLocation can restore it.
	 */
	protected int xListViewScrollY;
	protected int xListViewScrollYPrecise;
	/**
	 * Gates the no-more-data toast in onLoadMore; it is false until isDisplayToastXlistView(true)
	 * is called.
	 */
	private boolean isDisplay;

	// 当前执行的操作类型
	protected String bootModeActivity;

	public View getV() {
		return v;
	}

	/**
	 * Returns false only for "BootModeActivityValueResult"; null, the empty string,
	 * "BootModeActivityValueNormal" and any other value all count as normal mode.
	 */
	protected boolean isBootModeNormal() {
		if ((bootModeActivity == null) || bootModeActivity.equals(""))
			return true;
		else if (bootModeActivity.equals("BootModeActivityValueNormal"))
			return true;
		else if (bootModeActivity.equals("BootModeActivityValueResult"))
			return false;
		return true;
	}

	protected abstract void initInfo();

	protected abstract void initView();

	protected P presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initPrimaryAttributes must set layoutInflater and resources before
		// initInternationalization reads resources, and before the subclass's initInfo, initView
		// and initData use them.
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(FrameApplication.getInstance());
		activityStack.add(this);
		initPrimaryAttributes();
		initInternationalization();
		initInfo();
		initView();
		initData();
	}
	protected ActionBar actionBar;
	protected boolean isHasActionBar;

	protected boolean isHasActionBar() {
		return isHasActionBar;
	}

	/**
	 * The window feature must be requested before the content view is set. In action-bar mode, a
	 * null platform action bar is simply skipped; setDisplayOptions(0, DISPLAY_USE_LOGO) clears
	 * only the logo flag.
	 */
	protected void initActionBar() {
		if (!isHasActionBar()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setDisplayOptions(0, ActionBar.DISPLAY_USE_LOGO);
			}
		}

	}

	/**
	 * 重置页面下标
	 */
	protected void initPageIndex() {
		this.pageIndex = 1;
	}

	/**
	 * 页面下标
	 */
	protected void addPageIndex() {
		this.pageIndex++;
	}

	/**
	 * 设置刷新
	 */
	protected void setRefreshing() {
		this.isRefresh = true;
	}

	/**
	 * 设置非刷新
	 */
	protected void setRefreshed() {
		this.isRefresh = false;
	}

	/**
	 * Must run after setContentView has provided ll_xlv_home. It inflates the list layout into
	 * that container, wires this class as every listener, and opens the "TOAFRICA" preferences,
	 * which the refresh-time methods rely on.
	 */
	@Deprecated
	protected void initXListView() {
		// 获取刷新控件
		ll_xlv_home = (LinearLayout) findViewById(R.id.ll_xlv_home);
		ll_xlv = (LinearLayout) layoutInflater.inflate(R.layout.xlistview_layout, null);
		xListView = (XListView) ll_xlv.findViewById(R.id.xListView);
		// 显示下拉刷新的控件位置
		ll_xlv_home.removeAllViews();
		ll_xlv_home.addView(ll_xlv);

		// 允许上拉加载和下拉刷新
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setOnItemClickListener(this);
		xListView.setXListViewListener(this);
		xListView.setOnScrollListener(this);
		initSharedPreferences();
		setXListViewTime();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// State 0 is the idle state, so the position is recorded only once scrolling has stopped;
		// an empty list stores an offset of 0.
		if (scrollState == 0) {
			// 当前所在位置
			this.xListViewScrollY = xListView.getFirstVisiblePosition();
			// 精准定位
			View view2 = xListView.getChildAt(0);
			this.xListViewScrollYPrecise = (view2 != null) ? view2.getTop() : 0;
		}
	}

	protected void setXListViewYLocation() {
		xListView.setSelectionFromTop(xListViewScrollY, xListViewScrollYPrecise);
	}

	protected void hindXListView() {
		// 结束刷新/加载
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	/**
	 * 设置Toas是否显示
	 * 
	 * @param isDisplay
	 */
	public void isDisplayToastXlistView(boolean isDisplay) {
		this.isDisplay = isDisplay;
	}

	protected void displayToastXListViewGetDataFailure() {
		displayToastGetDataFailure();
	};

	/**
	 * 刷新数据
	 */
	@Override
	@Deprecated
	public void onRefresh() {
		// A pull made while a refresh is still running is ignored. Otherwise the current time is
		// saved and shown, the rows are cleared, and page 1 is requested.
		if (!isRefresh) {
			saveXListViewTime();
			// 设置上次更新的时间
			setXListViewTime();
			// 设置XListView为刷新状态
			setRefreshing();
			// 重置列表值，刷新页面实时值
			listXListViewData.clear();
			// 重置请求页数
			initPageIndex();
			// 获取数据
			obtainXListViewData();
		}
	}

	/**
	 * 加载数据
	 */
	@Override
	@Deprecated
	public void onLoadMore() {
		// With no PageInfo yet, for example before the first result arrives, there is nothing to
		// page through, so the pull-up is simply ended.
		if (null == pageInfo) {
			hindXListView();
			// 没有更多数据
			if (isDisplay) {
				displayToastXListViewNoMoreData();
			}
		} else {
			int count = pageInfo.getTotalCount();
			int size = pageInfo.getPageSize();
			// This is the ceiling of count/size. For example, 45 rows at 20 per page gives 2 + 1 =
			// 3 pages, so a pull-up on page 3 ends the loading, while one on page 2 moves to page
			// 3.
			int pages = (count / size) + ((count % size != 0) ? 1 : 0);
			if (pageIndex >= pages) {
				hindXListView();
				// 没有更多数据
				if (isDisplay) {
					displayToastXListViewNoMoreData();
				}
			} else {
				addPageIndex();
				obtainXListViewData();
			}
		}
	}

	@Deprecated
	protected void obtainXListViewData() {
		// Subclasses override this to start the actual request, but they should still let
		// addXlistView run so the list replaces the no-data placeholder.
		addXlistView();
	}

	/**
	 * Called with each fetched page; pageInfo must not be null. It returns false, and shows the
	 * no-data layout, when the merged list ends up empty.
	 */
	@Deprecated
	protected boolean processResultDataXListView(List listData, PageInfo pageInfo) {
		// 结束刷新、加载
		hindXListView();
		// 清空数据
		if (isRefresh) {
			this.listXListViewData.clear();
		}
		// 设置页面加载结束
		if (isRefresh) {
			isNoMoreDataRefresh = false;
		}
		// 设置XListView为非刷新状态
		setRefreshed();
		// 判断是否可以加载
		boolean isLoadMore = pageInfo.getTotalCount() > (pageInfo.getPageNo() * pageSize);
		xListView.setPullLoadEnable(isLoadMore);
		// 添加新的数据
		if (null != listData) {
			this.listXListViewData.addAll(listData);
		}
		// pageInfo赋值，替换原先pageInfo
		this.pageInfo = pageInfo;
		// 页面没有数据的情况
		if (null != listXListViewData && listXListViewData.size() < 1) {
			// 没有更多数据了
			setNodataLayoutXListView();
			return false;
		}
		return true;
	}

	/**
	 * When the placeholder is showing, this puts the list back in its place and marks a refresh as
	 * running. In every case it clears the no-data flag.
	 */
	protected void addXlistView() {
		if (isNoMoreData) {
			ll_xlv_home.removeAllViews();
			ll_xlv_home.addView(ll_xlv);
			setRefreshing();
		}
		isNoMoreData = false;
	}

	protected void setNodataLayoutXListView() {
		Log.d(TAG, "setNodataLayoutXListView()");
		ll_xlv_home.removeAllViews();
		ll_xlv_home.addView(rl_xlv_nodata);
		// 记录当前页面，没有更多数据，再以下拉刷新时，重新加载数据，可以执行的操作
		isNoMoreData = true;
	}

	/**
	 * The key is the concrete subclass's simple name, so each screen keeps its own last-refresh
	 * time. A screen that has never refreshed shows "".
	 */
	protected void setXListViewTime() {
		// 设置上次更新的时间
		String stringTime = sharedPreferences.getString(getClass().getSimpleName(), "");
		xListView.setRefreshTime(stringTime);
	}

	/**
	 * Needs initSharedPreferences to have run first so that edit is set; commit writes
	 * synchronously.
	 */
	protected void saveXListViewTime() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		String dateString = formatter.format(currentTime);
		edit.putString(getClass().getSimpleName(), dateString);
		edit.commit();
	}

	/**
	 * 1：获取屏幕的宽度[单位：像素]
	 * 
	 * @return 返回屏幕宽度
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * 1：保存屏幕的宽度[单位：像素]
	 */
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	/**
	 * 1：获取屏幕的高度[单位：像素]
	 * 
	 * @return 返回屏幕高度
	 */
	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * 1：保存屏幕的高度[单位：像素]
	 */
	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	/**
	 * 1：获取系统的状态栏高度[像素]
	 * 
	 * @return 返回状态栏高度
	 */
	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	/**
	 * 1：保存状态栏高度[像素]
	 */
	public void setStatusBarHeight(int statusBarHeight) {
		this.statusBarHeight = statusBarHeight;
	}

	/**
	 * 1：布局填充器 2：初始化界面图形数据，比如：屏幕的尺寸和分辨率
	 */
	private void initPrimaryAttributes() {
		/** 获取界面填充器对象 */
		layoutInflater = getLayoutInflater();
		/** 获取Android资源 */
		resources = getResources();
		// 获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		// Records the default display's size in pixels at creation time; it is not updated later.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		// -----------
		// xlv
		rl_xlv_nodata = (RelativeLayout) layoutInflater.inflate(R.layout.xlistview_nodata, null);
		rl_xlv_nodata.setOnClickListener(this);
		// -----------
		// 获取状态栏高度
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the system dimen does not exist, and in that case the
		// status bar height is recorded as 0.
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		} else {
			statusBarHeight = 0;
		}
	}

	private void initInternationalization() {
		/** 获取当前系统语言信息 */
		systemLanguage = resources.getConfiguration().locale.getLanguage();
		currentLanguage = "en";
		if (systemLanguage.equals(currentLanguage)) {
		} else {
		}
	}

	@Override
	public IProgressDialog getProgressDialog() {
		// A new LoadingDialog is created on every call; no instance is cached.
		LoadingDialog loadingDialog = new LoadingDialog(this);
		return loadingDialog;
	}

	protected Resources resources;
	protected SharedPreferences sharedPreferences;
	protected SharedPreferences.Editor edit;
	protected SharedPreferences sharedPreferencesMarket;
	protected SharedPreferences.Editor editMarket;
	protected Display display;
	protected WindowManager windowManager;


	protected void initSharedPreferences() {
		// Must be called before setXListViewTime, saveXListViewTime or initXListView, because they
		// depend on sharedPreferences and edit.
		sharedPreferences = getSharedPreferences("TOAFRICA", MODE_PRIVATE);
		edit = sharedPreferences.edit();
	}

	protected void initSharedPreferencesMarket() {
		sharedPreferencesMarket = getSharedPreferences("BASE64MARKET", MODE_PRIVATE);
		editMarket = sharedPreferencesMarket.edit();
	}

	/**
	 * Requires initSharedPreferencesMarket to have run. It returns null when the key is absent or
	 * when decoding or deserialization throws; otherwise it returns the object that saveProduct
	 * wrote.
	 */
	protected Object readProduct(String product) {
		String productBase64 = sharedPreferencesMarket.getString(product, null);

		if (productBase64 == null)
			return null;

		// Reverses saveProduct: Base64 text, then bytes, then a Java-serialized object.
		byte[] base64Bytes = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		// 使用ObjectInputStream来完成读操作
		ObjectInputStream ois;
		try {

			ois = new ObjectInputStream(bais);

			try {
				return ois.readObject();
			} catch (ClassNotFoundException e) {

				e.printStackTrace();
			}

		} catch (StreamCorruptedException e1) {

			e1.printStackTrace();
		} catch (IOException e1) {

			e1.printStackTrace();
		}
		return null;
	}

	protected void saveProduct(String product, Object object) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 使用ObjectOutputStream将对象转换为字节数组

		try {
			// A non-serializable object makes writeObject throw an IOException, which is caught
			// here, so nothing is stored.
			new ObjectOutputStream(baos).writeObject(object);

			String productBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

			// This is a fresh editor held in a local variable, so the editMarket field is neither
			// used nor required here.
			SharedPreferences.Editor editMarket = sharedPreferencesMarket.edit();
			editMarket.putString(product, productBase64);
			editMarket.commit();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleException(final Exception e) {
		// A SocketTimeoutException shows the blocked-mode dialog; every other type shows a plain
		// warning with its message.
		Log.e("handleHttpException(Exception e) e = ", android.util.Log.getStackTraceString(e));
		String warningMessage = null;
		// This default is overwritten by every branch below.
		warningMessage = resources.getString(R.string.network_abnormal);
		if (e instanceof SocketTimeoutException) {
			warningMessage = resources.getString(R.string.network_timeout);
			showWarningMessageInBlockedMode(warningMessage);
		} else if (e instanceof NoRouteToHostException) {
			warningMessage = resources.getString(R.string.network_server_noreach);
		} else if (e instanceof ConnectTimeoutException) {
			warningMessage = resources.getString(R.string.network_server_unconnect);
		} else if (e instanceof NetWorkException) {
			warningMessage = resources.getString(R.string.network_available);
		} else {
			warningMessage = resources.getString(R.string.network_unknown);
		}
		if (!(e instanceof SocketTimeoutException)) {
			showWarningMessage(warningMessage);
		}
	}

	/**
	 * Holds the most recently shown warning dialog; each dialog's confirm button dismisses
	 * whatever dialog this field holds at the moment of the click.
	 */
	private AlertDialog networkAlertDialog;

	protected void showWarningMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				networkAlertDialog.dismiss();
			}
		});
		networkAlertDialog = builder.create();
		networkAlertDialog.show();
	}

	protected void showWarningMessageInBlockedMode(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				networkAlertDialog.dismiss();
			}
		});
		networkAlertDialog = builder.create();
		networkAlertDialog.show();
	}

	@Override
	public void handleJsonExcetpion(JSONException jsonExcetpion) {
		String warningMessage = null;
		Log.e("handleJsonExcetpion(Exception e) e = ", android.util.Log.getStackTraceString(jsonExcetpion));
		warningMessage = resources.getString(R.string.parse_error);
		showWarningMessage(warningMessage);
	}

	@Override
	public void titleBack() {
		onBackPressed();
	}

	protected abstract void initData();

	protected abstract void initTitleView();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// ----------------以下生命周期函数-----------------------------
	@Override
	public void onBackPressed() {
		// In result boot mode, the toBootModeActivityResult hook runs before finishing.
		// super.onBackPressed is never called; the activity leaves its list entry and finishes
		// directly.
		if (false == isBootModeNormal()) {
			toBootModeActivityResult();
		}
		activityStack.remove(this);
		this.finish();
	}

	@Override
	protected void onDestroy() {
		activityStack.remove(this);
		super.onDestroy();
	}

	public static void destroyAllActivity() {
		// Each activity is finished first and the shared list is emptied afterwards, so the list
		// is not changed while it is being iterated.
		for (BaseCompatActivity activity : activityStack) {
			activity.finish();
		}
		activityStack.clear();
	}

	protected void toBootModeActivityResult() {

	}

	@Override
	protected void onResume() {
		// Every screen is forced into portrait mode each time it resumes.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}

	// -----------------------------------------------------------

	public void displayToast(String msg) {
		// Uses the Context of the static inflater, that is, the most recently created activity,
		// rather than necessarily this one.
		Toast.makeText(BaseCompatActivity.layoutInflater.getContext(), msg, Toast.LENGTH_LONG).show();
	}

	public void displayToast(int strID) {
		Toast.makeText(BaseCompatActivity.layoutInflater.getContext(), strID, Toast.LENGTH_LONG).show();
	}

	public void displayToastGetDataFailure() {
		displayToast(R.string.xlistview_toast_get_data_failure);
	}

	public String getStringByTextView(TextView textView) {
		if (textView != null) {
			return textView.getText().toString().trim();
		}
		return "";
	}

	/**
	 * 判断用户当前是否登录
	 * 
	 * @return
	 */
	protected boolean isLogin() {
		if (CommonConstants.getUserInfoBean() == null) {
			return false;
		}
		return true;
	}

	/************************************************************************
	 ********
	 *********************** 重写监听器的接口 以下为包名：android.view *********
	 ********
	 *************************************************************************/
	@Override
	public void onClick(View view) {
		// Tapping the no-data placeholder triggers a refresh; through obtainXListViewData and
		// addXlistView, the list view is then put back.
		if (view == rl_xlv_nodata) {
			isNoMoreDataRefresh = true;
			onRefresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	protected void displayToastXListViewNoMoreData() {
	}

	@Override
	public Context getContext() {
		return this;
	}
}
