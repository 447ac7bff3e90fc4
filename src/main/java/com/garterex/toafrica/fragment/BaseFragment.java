/*
 * Base fragment that gives subclasses screen metrics, a fixed order of view-building hooks, a
 * one-time lazy load when the page first becomes visible, network and JSON error dialogs, and a
 * paged pull-to-refresh XListView. onCreate captures the activity, display size and status-bar
 * height and inflates a reusable no-data view; onCreateView then runs the subclass hooks and may
 * start the lazy load. initXListView must run after the root view exists. onRefresh and onLoadMore
 * then drive pageIndex and obtainXListViewData, and the processResultDataXListView variants merge
 * each page into listXListViewData and swap in the no-data view when nothing was returned.
 * Serialized objects can also be stored as Base64 strings in SharedPreferences.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.http.NetWorkException;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.mvp.view.IProgressDialog;
import com.garterex.toafrica.framework.view.LoadingDialog;
import com.garterex.toafrica.framework.view.xlistview.XListView;
import com.garterex.toafrica.model.bean.BuyerListSumBean;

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
 * The fragment is its own item-click, pull-to-refresh, scroll and click listener; initXListView
 * registers it on the XListView, and onCreate registers it on the no-data view.
 */
public class BaseFragment<P extends BasePresenter<?, ?, ?>> extends Fragment implements
		IFragmentView, AdapterView.OnItemClickListener, XListView.IXListViewListener,
		AbsListView.OnScrollListener, View.OnClickListener {

	public boolean isShouldUpdate;

	
	/**
	 * Implementations are passed in through setJumpToListener and kept in jumpToListener for
	 * subclasses to call.
	 */
	public interface JumpToListener {
		void jumpToFragment(int index);
		void jumpToFragment(int index, int isFromNotiticationOrServiceresultbean, Object object, int flag);
		void jumpToFragment(int index, int isFromNotiticationOrService,
			ArrayList<String> arr, int pos, int isFromDetailPager);
		void titleback();
	}

	protected P presenter;
	
	protected JumpToListener jumpToListener;
	

	/**
	 * Root view returned by initView; initXListView and the initSharedPreferences methods read it,
	 * so they only work once onCreateView has assigned it.
	 */
	protected View v;
	protected int screenWidth;	
	protected int screenHeight;		
	protected Context context;

	public View getV() {
		return v;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	protected int statusBarHeight;
		
	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	public boolean isRequired() {
		return required;
	}

	/**
	 * Returns the hosting activity rather than the application context held in context; it stays
	 * null until onCreate has run, and toLogin2 relies on it to build its Intent.
	 */
	public Context getContext() {
		return activity;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	protected boolean required = true;
	protected Activity activity;

	protected LayoutInflater layoutInflater;
	protected SharedPreferences sharedPreferences;
	protected SharedPreferences.Editor edit;
	protected SharedPreferences sharedPreferencesMarket;
	protected SharedPreferences.Editor editMarket;
	protected SharedPreferences sharedPreferencesPostTask;
	protected SharedPreferences.Editor editPostTask;
	protected XListView xListView;
	protected LinearLayout ll_xlv;
	protected LinearLayout ll_xlv_home;
	protected boolean isNoMoreData;
	protected boolean isNoMoreDataRefresh;
	private RelativeLayout rl_xlv_nodata;
	protected TextView tv_noDataText;
	/**
	 * Scroll position captured by onScrollStateChanged when scrolling stops and restored by
	 * setXListViewYLocation.
	 */
	protected int xListViewScrollY;
	protected int xListViewScrollYPrecise;
	/**
	 * Ensures initDataLazily runs at most once per instance, whichever of onCreateView or
	 * setUserVisibleHint first sees a visible fragment with a view.
	 */
	private boolean alreadyFristLoad;
	private AlertDialog networkAlertDialog;
	/**
	 * One-based number of the page being requested: initPageIndex resets it on refresh and
	 * addPageIndex advances it on load-more.
	 */
	@Deprecated
	protected int pageIndex = 1;

	/**
	 * Used in the processResultDataXListView variants to decide whether more pages exist, instead
	 * of the page size reported by the server.
	 */
	protected int pageSize = 20;

	protected boolean isRefresh = false;

	/**
	 * Holds every item loaded so far across pages; a refresh clears it, and each result appends to
	 * it.
	 */
	protected List<Object> listXListViewData = new ArrayList<Object>();


	/**
	 * onLoadMore uses pageInfo when it is set and falls back to pageInfoBean only when pageInfo is
	 * null.
	 */
	protected PageInfo pageInfo = null;
	protected BuyerListSumBean.PageBean pageInfoBean = null;
	protected boolean isFirstVisibleToUser = true;
	private boolean isDisplay;
	private boolean isVisibleToUser;

	/**
	 * getActivity must be non-null here, as every later field is derived from the activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		context = activity.getApplicationContext();
		layoutInflater = LayoutInflater.from(activity);

		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

		int height = 0;
		// The status bar height is looked up as a platform dimension by name; if the identifier is
		// not found it is recorded as 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			height = getResources().getDimensionPixelSize(resourceId);
			statusBarHeight = height;
		} else {
			statusBarHeight = 0;
		}
		// The no-data view is inflated once and reused; clicking it reaches onClick, which starts
		// a refresh.
		rl_xlv_nodata = (RelativeLayout) layoutInflater.inflate(R.layout.xlistview_nodata, null);
		rl_xlv_nodata.setOnClickListener(this);
		tv_noDataText = (TextView) rl_xlv_nodata.findViewById(R.id.textView1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Hooks run in a fixed order: initView builds v, then initViewew2, afterInitView and
		// initData, so later hooks can rely on v.
		v = initView(inflater, container);
		initViewew2(savedInstanceState);
		afterInitView();
		initData();
		// Covers the case where setUserVisibleHint(true) came before the view existed and
		// therefore deferred the lazy load to this point.
		if (this.isVisibleToUser && !alreadyFristLoad) {
			initDataLazily();
			alreadyFristLoad = true;
			isFirstVisibleToUser = false;
		}
		return v;
	}

	protected void afterInitView() {
		return;
	}

	
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		return null;
	}
	protected void initViewew2(Bundle savedInstanceState){
		return;
	}

	public void getParameters() {
		return;
	}

	protected void initData() {
		return;
	}

	/**
	 * The getView check defers the first lazy load while the view is missing; isUserVisibleHint is
	 * forwarded on every call, whether or not the load ran.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		if (!alreadyFristLoad && isVisibleToUser && getView() != null) {
			initDataLazily();
			alreadyFristLoad = true;
			isFirstVisibleToUser = false;
		}
		isUserVisibleHint(isVisibleToUser);
	}


	protected void isUserVisibleHint(boolean isVisibleToUser) {
		return;
	}

	protected void initDataLazily() {
		return;
	}

	public boolean isCompleted(){
		return false;
	}

	public void updateNet() {}

	public void updateNet(Bundle blocks) {}

	public void updateAfterShow(Bundle blocks) {}

	public void setListAdapter(MyBaseAdapter baseAdapter) {
		return;
	}

	public void setOtherListAdapter(MyBaseAdapter baseAdapter) {
		return;
	}

	public void setGridAdapter(MyBaseAdapter mBaseAdapter) {
		return;

	}

	public void setImageViewPager(PagerAdapter pagerAdapter, int current) {
		return;

	}

	public void titleBack() {}

	@Override
	public void loginResult(Object resultBean) {}

	/**
	 * Exception types are checked in order, each mapping to its own message resource; any other
	 * type gets the unknown-error message.
	 */
	@Override
	public void handleException(Exception e) {
		Log.e("handleHttpException(Exception e) e=", Log.getStackTraceString(e));
		String errorMsg = getResources().getString(R.string.network_abnormal);
		if (e instanceof SocketTimeoutException) {
			errorMsg = getResources().getString(R.string.network_timeout);
		} else if (e instanceof NoRouteToHostException) {
			errorMsg = getResources().getString(R.string.network_server_noreach);
		} else if (e instanceof ConnectTimeoutException) {
			errorMsg = getResources().getString(R.string.network_server_unconnect);
		} else if (e instanceof NetWorkException) {
			errorMsg = getResources().getString(R.string.network_available);
		} else {
			errorMsg = getResources().getString(R.string.network_unknown);
		}

		// An error during a refresh clears the in-flight flag so the next pull can run, and stops
		// the header and footer animations.
		if (isRefresh) {
			setRefreshed();
			if (xListView != null) {
				hindXListView();
			}
		}
		showWarningMessage(errorMsg);
	}

	/**
	 * The dialog is stored in networkAlertDialog, and the button handler dismisses whatever dialog
	 * that field holds when it is clicked.
	 */
	protected void showWarningMessage(String errorMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(errorMsg).setPositiveButton(
				getResources().getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						networkAlertDialog.dismiss();
					}
				});
		networkAlertDialog = builder.create();
		networkAlertDialog.show();
	}

	/**
	 * After dismissal, postTask is posted to the front of the main looper's queue, so it runs
	 * before messages that are already pending.
	 */
	protected void showWarningMessageInBlockedMode(String errorMsg, final Runnable postTask) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(errorMsg).setPositiveButton("确认", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				networkAlertDialog.dismiss();
				new Handler(Looper.getMainLooper()).postAtFrontOfQueue(postTask);
			}
		});
		networkAlertDialog = builder.create();
		networkAlertDialog.show();
	}

	@Override
	public void handleJsonExcetpion(JSONException jsonException) {
		Log.e("handleJsonExcetpion(Exception e) e=", Log.getStackTraceString(jsonException));
		showWarningMessage("数据格式发生错误，无法正确解析并显示");
	}

	/**
	 * Returns the trimmed text, or an empty string when the view is null.
	 */
	public String getStringByTextView(TextView tv) {
		if (tv != null) {
			return tv.getText().toString().trim();
		} else {
			return "";
		}
	}


	protected void initPageIndex() {
		pageIndex = 1;
	}

	protected void addPageIndex() {
		pageIndex += 1;
	}

	protected void setRefreshing() {
		isRefresh = true;
	}

	protected void setRefreshed() {
		isRefresh = false;
	}




	/**
	 * Needs a view with id ll_xlv_home inside v; its children are replaced by the inflated list
	 * layout, and both pull-refresh and pull-load start enabled.
	 */
	@Deprecated
	protected void initXListView() {
		ll_xlv_home = (LinearLayout) v.findViewById(R.id.ll_xlv_home);
		ll_xlv = (LinearLayout) layoutInflater.inflate(R.layout.xlistview_layout, null);
		xListView = (XListView) ll_xlv.findViewById(R.id.xListView);
		xListView.initHeaderSubcontent(getHeaderSubcontentView());
		xListView.setCacheColorHint(0);

		ll_xlv_home.removeAllViews();
		ll_xlv_home.addView(ll_xlv);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);

		xListView.setOnItemClickListener(this);

		xListView.setXListViewListener(this);
		xListView.setOnScrollListener(this);
		// Preferences must be opened before setXListViewTime, which reads the saved refresh time
		// from them.
		initSharedPreferences();
		setXListViewTime();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		return;
	}

	@Deprecated
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Position is saved only when scrolling stops: the first visible index plus the top offset of
	 * the first child (0 if there is none). For example, index 5 and top -30 are later restored by
	 * setSelectionFromTop(5, -30).
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			xListViewScrollY = xListView.getFirstVisiblePosition();
			final View c = xListView.getChildAt(0);
			xListViewScrollYPrecise = (c == null) ? 0
					: c.getTop();
		}

	}

	protected void setXListViewYLocation() {
		xListView.setSelectionFromTop(xListViewScrollY, xListViewScrollYPrecise);
	}

	/**
	 * Stops both the refresh header and the load-more footer, whichever one is animating.
	 */
	protected void hindXListView() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	public void isDisplayToastXlistView(boolean isDisplay) {
		this.isDisplay = isDisplay;
	}

	protected void displayToastXListViewGetDataFailure() {
		displayToast(R.string.xlistview_toast_get_data_failure);
	}

	protected void displayToastXListViewNoMoreData() {
	}

	/**
	 * Ordering matters: the refresh time is saved and then shown, the flag is set, and the list
	 * and page index are reset before obtainXListViewData asks for page 1.
	 */
	@Override
	public void onRefresh() {
		// A pull-to-refresh while one is in flight is ignored; isRefresh is cleared in the
		// processResultDataXListView methods and in handleException.
		if (!isRefresh) {
			saveXListViewTime();
			setXListViewTime();
			setRefreshing();
			listXListViewData.clear();
			initPageIndex();
			obtainXListViewData();
		}
	}

	/**
	 * The total page count is a ceiling division. For example, totalCount 45 with pageSize 20
	 * gives 2 + 1 = 3, so with pageIndex 3 loading stops. The server's pageSize must be nonzero
	 * because it is a divisor.
	 */
	@Override
	public void onLoadMore() {

		if (pageInfo == null) {
			if (pageInfoBean == null) {
				// With no paging info from either source, the footer is stopped and nothing is
				// requested.
				hindXListView();
				displayToastXListViewNoMoreData();
			} else {
				int totalPage = pageInfoBean.getTotalCount() / pageInfoBean.getPageSize() + (pageInfoBean.getTotalCount() % pageInfoBean.getPageSize() == 0 ? 0 : 1);
				if (pageIndex >= totalPage) {
					hindXListView();
					displayToastXListViewNoMoreData();

				} else {
					addPageIndex();
					obtainXListViewData();

				}
			}

		} else {
			int totalPage = pageInfo.getTotalCount() / pageInfo.getPageSize()
					+ (pageInfo.getTotalCount() % pageInfo.getPageSize() == 0 ? 0 : 1);
			if (pageIndex >= totalPage) {
				hindXListView();
				displayToastXListViewNoMoreData();

			} else {
				addPageIndex();
				obtainXListViewData();

			}
		}

	}

	/**
	 * Same as the pageInfo branch of onLoadMore, but it ignores pageInfoBean, so it stops whenever
	 * pageInfo is null.
	 */
	public void onLoadMore2() {
		if (pageInfo == null) {
			hindXListView();
			displayToastXListViewNoMoreData();
		} else {
			int totalPage = pageInfo.getTotalCount() / pageInfo.getPageSize()
					+ (pageInfo.getTotalCount() % pageInfo.getPageSize() == 0 ? 0 : 1);
			if (pageIndex >= totalPage) {
				hindXListView();
				displayToastXListViewNoMoreData();

			} else {
				addPageIndex();
				obtainXListViewData();

			}
		}
	}

	/**
	 * This base version only calls addXlistView, which puts the list back if the no-data view was
	 * showing.
	 */
	@Deprecated
	protected void obtainXListViewData() {
		addXlistView();
	}

	/**
	 * pageInfo must be non-null. Load-more stays enabled while totalCount exceeds pageNo times the
	 * local pageSize: with 45 items, page 2 gives 45 > 40 (enabled) and page 3 gives 45 > 60
	 * (disabled). It returns false and shows the no-data view when the accumulated list is empty.
	 */
	protected boolean processResultDataXListView(List object, PageInfo pageInfo) {
		hindXListView();
		if (isRefresh) {
			listXListViewData.clear();
		}
		if (isRefresh) {
			isNoMoreDataRefresh = false;
		}
		setRefreshed();
		xListView.setPullLoadEnable(pageInfo.getTotalCount() > pageInfo.getPageNo() * pageSize);

		if (object != null) {
			listXListViewData.addAll(object);
		}
		this.pageInfo = pageInfo;
		if ((listXListViewData != null) && (listXListViewData.size() < 1)) {

			setNodataLayoutXListView();

			return false;
		}
		return true;
	}

	/**
	 * Behaves like processResultDataXListView except that an empty list only returns false and
	 * leaves the no-data view hidden.
	 */
	protected boolean processResultDataXListView2(List object, PageInfo pageInfo) {
		hindXListView();
		if (isRefresh) {
			listXListViewData.clear();
		}
		if (isRefresh) {
			isNoMoreDataRefresh = false;
		}
		setRefreshed();
		xListView.setPullLoadEnable(pageInfo.getTotalCount() > pageInfo.getPageNo() * pageSize);
		if (object != null) {
			listXListViewData.addAll(object);
		}
		this.pageInfo = pageInfo;
		if ((listXListViewData != null) && (listXListViewData.size() < 1)) {


			return false;
		}
		return true;
	}

	/**
	 * Variant for the buyer-list page bean: it stores into pageInfoBean and leaves pageInfo
	 * untouched, so onLoadMore uses this bean only while pageInfo is null.
	 */
	protected boolean processResultDataXListView3(List object, BuyerListSumBean.PageBean pageInfo) {
		hindXListView();
		if (isRefresh) {
			listXListViewData.clear();
		}
		if (isRefresh) {
			isNoMoreDataRefresh = false;
		}
		setRefreshed();
		xListView.setPullLoadEnable(pageInfo.getTotalCount() > pageInfo.getPageNo() * pageSize);

		if (object != null) {
			listXListViewData.addAll(object);
		}

		this.pageInfoBean = pageInfo;
		if ((listXListViewData != null) && (listXListViewData.size() < 1)) {

			setNodataLayoutXListView();

			return false;
		}
		return true;
	}
	/**
	 * When the no-data view is showing, this swaps the list back in and marks a refresh, so the
	 * next result clears the list before appending; isNoMoreData is then reset either way.
	 */
	protected void addXlistView() {
		if (isNoMoreData) {
			ll_xlv_home.removeAllViews();
			ll_xlv_home.addView(ll_xlv);
			setRefreshing();
		}
		isNoMoreData = false;
	}

	public void notifyDataSetInvalidated() {
	}

	/**
	 * Replaces the list with the no-data view and sets isNoMoreData, so that addXlistView knows to
	 * restore the list later.
	 */
	protected void setNodataLayoutXListView() {
		ll_xlv_home.removeAllViews();
		ll_xlv_home.addView(rl_xlv_nodata);
		isNoMoreData = true;
	}

	/**
	 * The refresh time is keyed by the concrete subclass's simple name, so each fragment type
	 * keeps its own timestamp; it is empty if never saved.
	 */
	protected void setXListViewTime() {
		String dateString = sharedPreferences.getString(this.getClass().getSimpleName(), "");
		xListView.setRefreshTime(dateString);
	}

	/**
	 * commit writes synchronously, so the following setXListViewTime call in onRefresh reads the
	 * new value.
	 */
	protected void saveXListViewTime() {
		Date date = new Date();
		String dateString = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(date);
		edit.putString(this.getClass().getSimpleName(), dateString);
		edit.commit();
	}

	public View getHeaderSubcontentView() {
		return null;
	}

	/**
	 * Uses v's context, so it can only run once v has been assigned.
	 */
	protected void initSharedPreferences() {
		sharedPreferences = v.getContext().getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE);
		edit = sharedPreferences.edit();
	}

	protected void initSharedPreferencesMarket() {
		sharedPreferencesMarket = v.getContext().getSharedPreferences("BASE64MARKET", Context.MODE_PRIVATE);
		editMarket = sharedPreferencesMarket.edit();
	}

	protected void initSharePreferencesPostTask() {
		sharedPreferencesPostTask = v.getContext().getSharedPreferences("postTask", Context.MODE_PRIVATE);
		editPostTask = sharedPreferencesPostTask.edit();
	}

	/**
	 * Requires initSharedPreferencesMarket to have run first. It returns null when the key is
	 * missing or deserialization fails; Base64.decode throws IllegalArgumentException on malformed
	 * input, which is not among the caught exceptions.
	 */
	protected Object readProduct(String key) {
		Object product = null;
		String productBase64 = sharedPreferencesMarket.getString(key, null);
		if (productBase64 == null) {
			return null;
		} else {
			byte[] base64Bytes = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			try {
				ObjectInputStream ois = new ObjectInputStream(bais);
				try {
					product = ois.readObject();
					return product;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					return null;
				}

			} catch (StreamCorruptedException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * objectItem must be Serializable; otherwise writeObject throws an IOException, which is
	 * caught, and nothing is stored. A fresh editor is used rather than editMarket.
	 */
	protected void saveProduct(String key, Object objectItem) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(objectItem);
			String productBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			SharedPreferences.Editor editor = sharedPreferencesMarket.edit();
			editor.putString(key, productBase64);
			editor.commit();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The toast uses the inflater's context, which is the activity; displayToast2 differs only in
	 * using the short duration.
	 */
	protected void displayToast(String msg) {
		Toast.makeText(layoutInflater.getContext(), msg, Toast.LENGTH_LONG).show();

	}

	protected void displayToast2(String msg) {
		Toast.makeText(layoutInflater.getContext(), msg, Toast.LENGTH_SHORT).show();

	}

	protected void displayToast(int strID) {
		Toast.makeText(layoutInflater.getContext(), strID, Toast.LENGTH_LONG).show();
	}

	/**
	 * Only clicks on the no-data view are handled; onRefresh ignores the click if a refresh is
	 * already in flight.
	 */
	@Override
	public void onClick(View v) {
		if (v == rl_xlv_nodata) {
			isNoMoreDataRefresh = true;
			onRefresh();
		}
	}

	/**
	 * Each call builds a new LoadingDialog tied to the activity.
	 */
	@Override
	public IProgressDialog getProgressDialog() {
		return new LoadingDialog(activity);
	}

	/**
	 * The group takes focus before its descendants and requests focus on every touch; returning
	 * false leaves the touch unconsumed for normal handling. enableScrollViewChildFocus undoes
	 * each of these settings.
	 */
	public void disableScrollViewChildFocus(ViewGroup viewGroup) {
		if (viewGroup != null) {
			viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			viewGroup.setFocusable(true);
			viewGroup.setFocusableInTouchMode(true);
			viewGroup.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.requestFocusFromTouch();
					return false;
				}
			});
		}
	}

	public void enableScrollViewChildFocus(ViewGroup viewGroup) {
		if (viewGroup != null) {
			viewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			viewGroup.setFocusable(false);
			viewGroup.setFocusableInTouchMode(false);
			viewGroup.setOnTouchListener(null);
		}
	}

	/**
	 * Walks the tree depth-first, requesting layout on each group before its children; a null view
	 * matches neither instanceof test and is skipped.
	 */
	public void onLayoutAllChildView(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			viewGroup.requestLayout();
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				onLayoutAllChildView(viewGroup.getChildAt(i));
			}
		} else if (view instanceof View) {
			view.requestLayout();
		}
	}

	/**
	 * Sets the alpha of the whole activity window, where 1 is opaque and 0 is fully transparent.
	 */
	public void changeWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = alpha;
		getActivity().getWindow().setAttributes(lp);
	}

	public void requestFragmentLayout() {
	}

	/**
	 * Starts the phone-login activity with BOOT_MODE set to "normal" in its extras.
	 */
	public void toLogin2() {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(getContext(),
				UserLoginByPhoneActivity.class);
		bundle.putString("BOOT_MODE", "normal");
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void setJumpToListener(JumpToListener jumpToListener) {
		this.jumpToListener = jumpToListener;
	}

}
