/*
 * Base screen class: onCreate registers the activity in a static stack shared by every instance,
 * then measures the screen and sets the language before it calls the subclass hooks initInfo,
 * initView, initView2 and initData in that order. It also drives a paged pull-to-refresh
 * XListView. onRefresh and onLoadMore choose the page and call obtainXListViewData, and
 * processResultDataXListView merges each result and swaps in a no-data view when nothing is
 * loaded. Network and JSON errors become alert dialogs, and objects can be stored in
 * SharedPreferences as Base64 of their Java serialization.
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
import android.os.Handler;
import android.os.Looper;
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
import com.garterex.toafrica.framework.http.HttpBus;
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
 * The activity registers itself as the item-click, pull, scroll and click listener, so the
 * XListView plumbing below routes its events back into these methods.
 */
public abstract class BaseActivity<P extends BasePresenter<?, ?, ?>> extends AppCompatActivity implements IView, AdapterView.OnItemClickListener, XListView.IXListViewListener, AbsListView.OnScrollListener, View.OnClickListener {
    private final static String TAG = BaseActivity.class.getSimpleName();
    public static final int MINUS_ONE = -1;

    /**
     * Activity存储栈
     */
    protected static List<BaseActivity> activityStack = new ArrayList<BaseActivity>();
    protected static final String STR_SEPARATOR = "~";

    //---------界面基础属性---------------------------------------------------

    protected View v;
    public View getV() {
        return v;
    }
    /**
     * layoutInflater
     */
    public static LayoutInflater layoutInflater;
    /**
     * resources
     */
    protected Resources resources;
    /**
     * ActionBar
     */
    protected ActionBar actionBar;
    /**
     * 是否生成ActionBar(默认：否)
     */
    protected boolean isHasActionBar;
    /**
     * 窗口管理
     */
    protected WindowManager windowManager;
    /**
     * display
     */
    protected Display display;
    /**
     * presenter
     */
    protected P presenter;

    /**
     * 当前语言
     */
    public  static  String currentLanguage;

    /**
     * 系统语言
     */
    private String systemLanguage;

    /*
     * 获取屏幕像素的宽度
     */
    protected int screenWidth;

    /*
     * 获取屏幕像素的高度
     */
    protected int screenHeight;
    /*
     * 状态栏高度
     */
    protected int statusBarHeight;


    /**
     * 启动模式：从何处启动本Activity(本Activity完成后，需指明返回哪个Activity处)
     */
    protected String bootModeActivity;

    /**
     * 网络异常时显示的对话框
     */
    private AlertDialog networkAlertDialog;


    /**
     * 是否处理底部刷新时，提示信息
     */
    private boolean isDisplay;

    protected static final int DIALOG_SINGLE_CHOICE = 1;
    /**
     * Inflated once in initPrimaryAttributes with this activity as its click listener.
     * setNodataLayoutXListView swaps it into ll_xlv_home, and a tap on it runs onRefresh through
     * onClick.
     */
    private RelativeLayout rl_xlv_nodata;
    /**
     * Wraps the inflated xListView; addXlistView puts it back after the no-data view has replaced
     * it.
     */
    protected LinearLayout ll_xlv;
    /**
     * Container looked up in the subclass layout by initXListView; its single child is switched
     * between ll_xlv and the no-data view.
     */
    protected LinearLayout ll_xlv_home;
    @Deprecated
    protected XListView xListView;
    /**
     * Page number starting at 1: initPageIndex resets it, and onLoadMore increments it only while
     * it is below the page total.
     */
    protected int pageIndex = 1;
    /**
     * Used by processResultDataXListView to decide whether load-more stays enabled; onLoadMore
     * uses the page size carried in pageInfo instead.
     */
    protected int pageSize = 20;
    /**
     * While true, onRefresh ignores further pull-downs; processResultDataXListView or
     * handleException clears it.
     */
    protected boolean isRefresh = false;
    /**
     * True while the no-data view is showing, so that addXlistView knows to restore the list.
     */
    protected boolean isNoMoreData;                             //　是否已加载全部数据
    /**
     * Set when the no-data view is tapped and cleared when a refreshed result arrives.
     */
    protected boolean isNoMoreDataRefresh;                      // 　当在没有数据时点击下拉刷新时
    /**
     * XListView已加载的数据
     */
    protected List<Object> listXListViewData = new ArrayList<Object>();
    /**
     * Last page info received; while it is null, onLoadMore just stops the indicators.
     */
    protected PageInfo pageInfo = null;

    /**
     * listViewY轴滚动位置 粗略 连续刷新等情况下保留改变前的Y轴滚动位置
     */
    protected int xListViewScrollY;
    /**
     * listViewY轴滚动位置 精确
     */
    protected int xListViewScrollYPrecise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only works before content is added, so the action bar is set up
        // ahead of initView.
        initActionBar();
        // Uncaught exceptions on every thread are handed to the application instance, which must
        // therefore implement Thread.UncaughtExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(FrameApplication.getInstance());

        // The activity is registered before the subclass hooks run, so it is already in the stack
        // during its own initialisation.
        activityStack.add(this);

        // This must come before the hooks, because it sets layoutInflater and resources, which
        // initInternationalization and initXListView read.
        initPrimaryAttributes();

        initInternationalization();

        // 1.初始化Info
        initInfo();

        // 2.初始化View
        initView();

        // Optional hook that receives the saved state; the default body is empty.
        initView2(savedInstanceState);

        // 3.初始化数据
        initData();
    }

    /**
     * 判断是否生成ActionBar,return true 生成
     */
    protected boolean isHasActionBar() {
        // The field defaults to false, so a subclass must override this method or set the field
        // before calling super.onCreate, since initActionBar reads it first.
        return isHasActionBar;
    }

    /**
     * 初始化ActionBar
     */
    protected void initActionBar() {
        if (!isHasActionBar()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            // getActionBar returns the framework bar, which can be null under an AppCompat theme;
            // the following calls run only when it is present.
            actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                // Clears only the use-logo bit and leaves the other display options as they are.
                actionBar.setDisplayOptions(0, ActionBar.DISPLAY_USE_LOGO);
            }
        }
    }

    /**
     * Returns false only when bootModeActivity is exactly "BootModeActivityValueResult"; null,
     * empty, "BootModeActivityValueNormal" and any other string all give true.
     */
    protected boolean isBootModeNormal() {
        if (bootModeActivity != null && !bootModeActivity.equals("")) {
            if (bootModeActivity.equals("BootModeActivityValueNormal")) {
                return true;
            } else if (bootModeActivity.equals("BootModeActivityValueResult")) {
                return false;
            }
        }
        return true;
    }


    protected void initPageIndex() {
        pageIndex = 1;
    }

    protected void addPageIndex() {
        pageIndex++;
    }

    protected void setRefreshing() {
        isRefresh = true;
    }

    protected void setRefreshed() {
        isRefresh = false;
    }

    /**
     * @Deprecated 初始化XListView
     * 1、监听器
     * 2、刷新时间初始化
     */
    @Deprecated
    protected void initXListView() {
        // Requires a subclass content view that contains ll_xlv_home, and a layoutInflater already
        // set by initPrimaryAttributes.
        ll_xlv_home = (LinearLayout) findViewById(R.id.ll_xlv_home);

        ll_xlv = (LinearLayout) layoutInflater.inflate(R.layout.xlistview_layout, null);
        xListView = (XListView) ll_xlv.findViewById(R.id.xListView);

        // Clearing the container first keeps repeated calls from stacking several lists.
        ll_xlv_home.removeAllViews();
        ll_xlv_home.addView(ll_xlv);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setOnItemClickListener(this);
        xListView.setXListViewListener(this);
        xListView.setOnScrollListener(this);
        //封装SharedPreferences
        initSharedPreferences();
        // setXListViewTime reads sharedPreferences, so initSharedPreferences must run before it.
        setXListViewTime();
    }

    /**
     * 设置滚动位置
     *
     * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs only when scrolling stops. It saves the first visible position and the top child's
        // pixel offset; for example, item 12 showing at top -35 is later restored by
        // setSelectionFromTop(12, -35).
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            xListViewScrollY = xListView.getFirstVisiblePosition();
            View vItem = xListView.getChildAt(0);
            // The list has no child 0 while it is empty, so the offset falls back to 0.
            xListViewScrollYPrecise = vItem != null ? vItem.getTop() : 0;
        }
    }

    /**
     * xListView滚动到原来位置
     */
    protected void setXListViewYLocation() {
        xListView.setSelectionFromTop(xListViewScrollY, xListViewScrollYPrecise);
    }

    /**
     * 隐藏XListView上、下拉
     */
    protected void hindXListView() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    /**
     * Decides whether onLoadMore calls displayToastXListViewNoMoreData; it is false until this is
     * called.
     */
    public void isDisplayToastXlistView(boolean isDisplay) {
        this.isDisplay = isDisplay;
    }

    /**
     * XListView没有更多数据时提示
     */
    protected void displayToastXListViewNoMoreData() {
    }

    /**
     * 获取XListView信息失败时提示
     */
    protected void displayToastXListViewGetDataFailure() {
        // Delegates to the shared long toast for a failed data fetch.
        displayToastGetDataFailure();
    }

    /**
     * @Deprecated 下拉刷新
     */
    @Override
    @Deprecated
    public void onRefresh() {
        // A pull that arrives while a refresh is in flight is dropped.
        if (!isRefresh) {
            // The time is saved before it is shown, so the label displays the time of this
            // refresh.
            saveXListViewTime();
            setXListViewTime();
            setRefreshing();

            // Clears the loaded rows and goes back to page 1 before fetching;
            // processResultDataXListView clears again when the result arrives.
            listXListViewData.clear();
            initPageIndex();
            // The default only restores the list view; subclasses override it to request the data.
            obtainXListViewData();
        }
    }

    /**
     * @Deprecated 底部加载更多
     */
    @Override
    @Deprecated
    public void onLoadMore() {
        if (pageInfo == null) {
            hindXListView();
            if (isDisplay) {
                displayToastXListViewNoMoreData();
            }
            return;
        }

        // Ceiling division: a total of 45 with page size 20 gives 2 + 1 = 3 pages, and 40 gives
        // exactly 2. A page size of 0 in pageInfo throws ArithmeticException.
        int pageTotal = pageInfo.getTotalCount() / pageInfo.getPageSize() + (pageInfo.getTotalCount() % pageInfo.getPageSize() != 0 ? 1 : 0);
        // With 3 pages, pageIndex 3 stops here, while pageIndex 2 moves to 3 and fetches.
        if (pageIndex >= pageTotal) {
            hindXListView();
            if (isDisplay) {
                displayToastXListViewNoMoreData();
            }
            return;
        }
        addPageIndex();
        obtainXListViewData();
    }

    /**
     * @Deprecated 获取XListView信息
     */
    @Deprecated
    protected void obtainXListViewData() {
        addXlistView();
    }

    /**
     * @Deprecated 处理下拉上拉返回数据
     */
    @Deprecated
    protected boolean processResultDataXListView(List ListData, PageInfo pageInfo) {
        // The indicators stop whether or not the result holds rows.
        hindXListView();
        // A refresh result replaces the list; a load-more result is appended to it.
        if (isRefresh) {
            listXListViewData.clear();
        }

        if (isRefresh) {
            isNoMoreDataRefresh = false;
        }

        // Clearing the flag lets the next pull-down through.
        setRefreshed();

        // pageInfo must not be null here. Load-more stays on while the total exceeds pageNo *
        // pageSize: 45 > 2*20 keeps it on, while page 3 gives 45 > 60, which turns it off.
        xListView.setPullLoadEnable(pageInfo.getTotalCount() > pageInfo.getPageNo() * pageSize);

        if (ListData != null) {
            listXListViewData.addAll(ListData);
        }

        // Stored so that onLoadMore can compute the page total.
        this.pageInfo = pageInfo;
        // With no rows at all, the no-data view is shown and false tells the caller that there is
        // nothing to bind.
        if (listXListViewData != null && listXListViewData.size() < 1) {
            setNodataLayoutXListView();
            return false;
        }
        return true;
    }

    /**
     * 恢复当无法加载出网络时的showView
     */
    protected void addXlistView() {
        // Only when the no-data view is showing: the list comes back and is marked refreshing, so
        // further pulls wait for the result.
        if (isNoMoreData) {
            ll_xlv_home.removeAllViews();
            ll_xlv_home.addView(ll_xlv);
            setRefreshing();
        }
        isNoMoreData = false;
    }

    /**
     * 当无法加载出网络时显示没有数据view
     */
    protected void setNodataLayoutXListView() {
        Log.d(TAG, "setNodataLayoutXListView()");
        ll_xlv_home.removeAllViews();
        ll_xlv_home.addView(rl_xlv_nodata);
        // Marks the state so that the next obtainXListViewData restores the list.
        isNoMoreData = true;
    }

    /**
     * 标记刷新时间
     */
    protected void setXListViewTime() {
        // The key is the runtime subclass name, so each screen keeps its own label, which is empty
        // until its first refresh.
        String label = sharedPreferences.getString(getClass().getSimpleName(), "");
        xListView.setRefreshTime(label);
    }

    /**
     * 保存刷新时间
     */
    protected void saveXListViewTime() {
        Date date = new Date();
        // Produces a minute-precision label in yyyy/MM/dd HH:mm form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String labelTime = sdf.format(date);
        edit.putString(getClass().getSimpleName(), labelTime);
        // commit writes synchronously on the calling thread.
        edit.commit();
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    /**
     * 1.初始化基础属性
     */
    private void initPrimaryAttributes() {
        // Static, so it holds the inflater of the most recently created activity; displayToast
        // takes its context from it.
        layoutInflater = getLayoutInflater();

        resources = getResources();

        DisplayMetrics dm = new DisplayMetrics();
        // Pixel size is read once at creation; onResume forcing portrait keeps these values
        // consistent.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        // Inflated with no parent so it can later be added to ll_xlv_home.
        rl_xlv_nodata = (RelativeLayout) layoutInflater.inflate(R.layout.xlistview_nodata, null);
        rl_xlv_nodata.setOnClickListener(this);

        //获取statusBar高度
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, which leaves the height at 0.
        if (statusBarHeightId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        } else {
            statusBarHeight = 0;
        }

    }

    /**
     * 2.初始化国际化语境
     */
    private void initInternationalization() {
        systemLanguage = resources.getConfiguration().locale.getLanguage();
        // The static currentLanguage is set to "en" here whatever the system language is.
        currentLanguage = "en";
        if(systemLanguage.equals("en")){
        }
    }

    @Override
    public IProgressDialog getProgressDialog() {

        // A new loading dialog is created on each call; the caller keeps the one it gets.
        return new LoadingDialog(this);
    }


    /**
     * Each preference/editor pair is null until its init method runs; readProduct and saveProduct
     * need initSharedPreferencesMarket first.
     */
    protected SharedPreferences sharedPreferences;
    protected SharedPreferences.Editor edit;
    protected SharedPreferences sharedPreferencesMarket;
    protected SharedPreferences.Editor editMarket;
    protected SharedPreferences sharedPreferencesPostTask;
    protected SharedPreferences.Editor editPostTask;


    protected  void initSharedPreferences(){
        // The three init methods open three separate private preference files.
        sharedPreferences = getSharedPreferences("TOAFRICA", MODE_PRIVATE);
        edit = sharedPreferences.edit();
    }

    protected  void initSharedPreferencesMarket(){
        sharedPreferencesMarket = getSharedPreferences("BASE64MARKET", MODE_PRIVATE);
        editMarket = sharedPreferencesMarket.edit();
    }

    protected  void initSharePreferencesPostTask(){
        sharedPreferencesPostTask = getSharedPreferences("postTask",MODE_PRIVATE);
        editPostTask = sharedPreferencesPostTask.edit();
    }

    /**
     * 读取以Base64序列化保存的对象
     */
    protected Object readProduct(String keyValue) {

        // A missing key returns null without any decoding.
        String productBase64 = sharedPreferencesMarket.getString(keyValue, null);
        Object productObject = null;
        if (productBase64 == null) {
            productObject = null;
        } else {
            // Reverses saveProduct: the Base64 text is decoded and then read back with Java
            // serialization. Any failure is printed and null is returned.
            byte[] base64Bytes = Base64.decode(productBase64.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);

            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                try {
                    productObject = ois.readObject();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return productObject;
    }

    /**
     * The product must be Serializable; otherwise writeObject throws NotSerializableException, an
     * IOException, and nothing is stored.
     */
    protected void saveProduct(String keyValue,Object product) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;

        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(product);
            // DEFAULT inserts line breaks, which Base64.decode with DEFAULT accepts in
            // readProduct.
            String productBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            // A fresh editor is used rather than editMarket, and commit writes synchronously.
            SharedPreferences.Editor editor = sharedPreferencesMarket.edit();
            editor.putString(keyValue,productBase64);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理网络请求异常
     *
     * @param e Exception
     */
    @Override
    public void handleException(Exception e) {
        // The full stack trace is logged before the message is chosen by exception type.
        Log.e("handleHttpException = ", Log.getStackTraceString(e));
        String errMsg = resources.getString(R.string.network_abnormal);
        if (e instanceof SocketTimeoutException) {
            errMsg = resources.getString(R.string.network_timeout);
            // A socket timeout shows a blocking dialog that returns to login; the other branches
            // show a plain warning with their message.
            showWarningMessageInBlockedMode(errMsg, new Runnable() {
                @Override
                public void run() {
                    //1.清除已重用的连接
                    HttpBus.reConnect();
                    //2.启动登录页面
                    for (int i = activityStack.size() - 1; i >= 0; i--) {
                        BaseActivity activity = activityStack.get(i);
                        activity.finish();
                        activityStack.remove(activity);
                    }

                    // The intent is built from this activity even though the loop above has just
                    // finished it; NEW_TASK and CLEAR_TOP start login as a fresh task root.
                    Intent intent = new Intent(BaseActivity.this, UserLoginByPhoneActivity.class);
                    intent.putExtra(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    BaseActivity.this.startActivity(intent);

                }
            });

        } else if (e instanceof NoRouteToHostException) {
            errMsg = resources.getString(R.string.network_server_noreach);
        } else if (e instanceof ConnectTimeoutException) {
            errMsg = resources.getString(R.string.network_server_unconnect);
        } else if (e instanceof NetWorkException) {
            errMsg = resources.getString(R.string.network_available);
        } else {
            errMsg = resources.getString(R.string.network_unknown);
        }
        // Ends any refresh in flight so the user can pull again; xListView stays null unless
        // initXListView ran.
        if (isRefresh) {
            setRefreshed();
            if (xListView != null) {
                hindXListView();
            }
        }
        if (!(e instanceof SocketTimeoutException)) {
            showWarningMessage(errMsg);
        }
    }

    /**
     * 展示网络异常等提示信息
     *
     * @param msg 提示信息
     */
    protected void showWarningMessage(String msg) {
        // The field is overwritten on each call, so the button dismisses the most recently created
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg).setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                networkAlertDialog.dismiss();
            }

        });

        networkAlertDialog = builder.create();
        networkAlertDialog.show();
    }

    /**
     * 展示网络异常等提示信息的后续处理操作
     *
     * @param msg
     * @param runnable
     */
    protected void showWarningMessageInBlockedMode(String msg, final Runnable runnable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg).setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                networkAlertDialog.dismiss();
                // Posting to the front of the main queue runs the follow-up before any other
                // pending messages once the dialog closes.
                new Handler(Looper.getMainLooper()).postAtFrontOfQueue(runnable);
            }

        });

        networkAlertDialog = builder.create();
        networkAlertDialog.show();
    }


    @Override
    public void handleJsonExcetpion(JSONException jsonException) {
        Log.e("handleJsonExcetpion(Exception e) e = ", Log.getStackTraceString(jsonException));
        // Every JSON parse failure gets the same generic message.
        String errMsg = resources.getString(R.string.parse_error);
        showWarningMessage(errMsg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void titleBack() {
        // Title-bar back goes through onBackPressed, so it gets the same boot-mode handling as the
        // hardware key.
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回处理
     */
    @Override
    public void onBackPressed() {
        // In result mode the hook runs before finish(), so a subclass override can act first.
        if (!isBootModeNormal()) {
            toBootModeActivityResult();
        }
        // onDestroy removes the activity again; removing an absent element does nothing.
        activityStack.remove(this);
        finish();
    }

    /*
     * 非普通启动模式下返回时的处理
	 */
    protected void toBootModeActivityResult() {

    }

    @Override
    protected void onDestroy() {
        activityStack.remove(this);
        super.onDestroy();
    }

    /**
     * 退出启动的所有Activity
     */
    public static void destroyAllActivity() {
        // finish() does not destroy the activity synchronously, so no onDestroy edits the list
        // during this loop; it is cleared afterwards.
        for (BaseActivity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }


    @Override
    protected void onResume() {
        // Portrait is enforced on every resume, not only on creation.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public void displayToast(String msg) {
        // The context comes from the static inflater, which belongs to the most recently created
        // activity.
        Toast.makeText(layoutInflater.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public void displayToast(int strID) {
        Toast.makeText(layoutInflater.getContext(), strID, Toast.LENGTH_LONG).show();
    }

    /**
     * 获取数据失败时提示
     */
    public void displayToastGetDataFailure() {
        displayToast(R.string.xlistview_toast_get_data_failure);
    }

    public String getStringByTextView(TextView tv) {
        String text;
        // A null view gives an empty string; otherwise the text is trimmed.
        if (tv != null) {
            text = tv.getText().toString().trim();
        } else {
            text = "";
        }
        return text;
    }

    /**
     * 是否登录过
     *
     * @return true 登陆时
     */
    protected boolean isLogin() {
        // 是否登录过
        return CommonConstants.getUserInfoBean() != null;
    }

    @Override
    public void onClick(View v) {
        // Only the no-data placeholder is handled here; overrides should call super to keep
        // tap-to-refresh working.
        if (v == rl_xlv_nodata) {
            // Marks this refresh as started from the empty state; the next result clears the flag.
            isNoMoreDataRefresh = true;
            onRefresh();
        }
    }



    /**
     * 初始化View
     */
    protected abstract void initView();
    /**
     * Runs between initView and initData with the saved state, which may be null on a first
     * launch.
     */
    protected void initView2(Bundle savedInstanceState) {

    }

    /**
     * 初始化Info信息
     */
    protected abstract void initInfo();

    /**
     * 初始化Data信息
     */
    protected abstract void initData();

    /**
     * initTitleView
     */
    protected abstract void initTitleView();
}
