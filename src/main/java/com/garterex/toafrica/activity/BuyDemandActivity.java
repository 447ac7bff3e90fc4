/*
 * Shows a paged, pull-to-refresh list of buy demands and lets the user narrow it by category, by a
 * filter of countries and quote flags, or by a text search. initInfo reads the entry mode and
 * optional category from the intent, initSuccessView builds the list and title label, and initData
 * creates the presenter and fires the first load. Every load goes through obtainUpdateData, which
 * dispatches on loadMode to one of three presenter requests whose callbacks feed updateListResult.
 * The category and filter screens return through onActivityResult, which changes loadMode and the
 * shared filter fields before asking ptrConfig for a pull-down refresh.
 */
package com.garterex.toafrica.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.BuyingDemandListAdapter;
import com.garterex.toafrica.adapter.DemandCountryListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.NetworkUtils;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ActionBarOverflowPopupWindowFactory;
import com.garterex.toafrica.framework.view.ListPopupWindow;
import com.garterex.toafrica.framework.view.ptr.config.PullToRefreshListViewConfig;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView;
import com.garterex.toafrica.model.bean.BuyDemandListItemDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandResultBean;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;
import com.garterex.toafrica.parser.BuyleadListParser;
import com.garterex.toafrica.presenter.BuyDemandPresenter;
import com.garterex.toafrica.view.IBuyDemandView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 采购需求显示和搜索的页面
 */

public class BuyDemandActivity extends BaseEntrySearchActivity<BuyDemandPresenter> implements IBuyDemandView,
        TextView.OnEditorActionListener, TextWatcher , PullToRefreshListViewConfig.OnPtrUpateListener {

    /*********** 外部传参的key值 ***********/
    public static final String REQUEST_CATEGORY_DATA_KEY = "com.garterex.toafrica.activity.request_category_key";

    /**
     * Log tag for the scroll, filter and item-click traces below.
     */
    private static final String TAG = BuyDemandActivity.class.getSimpleName();

    /**
     * 全部采购类别
     */
    public static final int CATEGORY_ALL_REQUEST = -1;

    /**
     * Extras key for the entry mode; the value is one of the three MODE_FROM_* constants and is
     * read in initInfo and written when opening the category screen.
     */
    public static String MODE = "mode";
    public static final int MODE_FROM_MAIN = 0;
    public static final int MODE_FROM_CATEROTY = 1;
    public static final int MODE_FROM_SEARCH = 2;


    /********** 采购需求加载的模式 ***********/
    public static final int MODE_LOAD_DATA_BY_CATEGORY = 0;
    /**
     * Loads by the stored filter fields (countryCode, quoteStatus, approveStatus and the three
     * flags) instead of by category.
     */
    public static final int MODE_LOAD_DATA_BY_COUNTRY_AND_QUOTE = 1;
    /**
     * Loads by the text held in searchParam.
     */
    public static final int MODE_LOAD_DATA_BY_SEARCH = 2;


    /********** Adapter ***********/
    private BuyingDemandListAdapter demandAdapter;


    /********** 数据模型 ***********/
    private int mode = MODE_FROM_MAIN;
    /**
     * Category used by category-mode loads and shown in tv_category; initInfo sets it before any
     * view or load reads it.
     */
    private DemandCategoryBean curCategoryBean;
    /**
     * Rows currently in the list, replaced by the list returned from ptrConfig on each result;
     * onScroll only logs its size.
     */
    private List<BuyDemandListItemDetailBean> demandItems = new ArrayList<>();

    /**
     * 记录当前的加载模式
     */
    private int loadMode = MODE_LOAD_DATA_BY_CATEGORY;

    /**
     * 搜索的参数
     */
    private String searchParam;

    /**
     * 请求采购类别的信息
     */
    public final static int REQUEST_FOR_CATEGORY = 10001;
    /**
     * Not assigned or read anywhere in this class.
     */
    private DemandCategoryBean newCategoryBean;

    /**
     * 请求采购筛选信息
     */
    public final static int REQUEST_FOR_FILTER = 10002;

    /**
     * 全部国家信息
     */
    private List<CountryBean> countriesFromChina = new ArrayList<>();
    /**
     * Countries supplied under the "from_africa" key of updateCountrySortView; the Africa
     * adapter's callback reads this field at click time.
     */
    private List<CountryBean> countriesFromAfrica = new ArrayList<>();
    /**
     * Countries ticked in either country list, or the list returned by the filter screen; its
     * codes are joined into countryCode before each filter load.
     */
    private List<CountryBean> countriesSelected = new ArrayList<>();

    /**
     * Built once in updateCountrySortView and reused on later calls.
     */
    private DemandCountryListAdapter countryAdapterFromChina;
    private DemandCountryListAdapter countryAdapterFromAfrica;


    /**
     * 筛选条件
     */
    private List<String> quoteStrs;
    /**
     * Not referenced by the code here; the filter request uses the fields below.
     */
    private List<Integer> quoteCode;
    /**
     * Comma-separated country codes built by getCountryInfoAndQuoteInfo; empty when nothing is
     * selected.
     */
    private String countryCode;
    /**
     * Sent unchanged to the presenter; stays 0 until the filter screen returns a value.
     */
    private int quoteStatus = 0;
    private int approveStatus = 0;
    private boolean isPhoto;
    /**
     * Like isPhoto and isAttachment, false until the filter screen returns, then passed straight
     * to the filter request.
     */
    private boolean isSample;
    private boolean isAttachment;

    /********** UI相关 ***********/
    private FrameLayout fl_titleBar;
    /**
     * Normal title bar, shown when the search bar is hidden; the two containers are always toggled
     * together.
     */
    private RelativeLayout rl_titleBarNormal;
    private LinearLayout ll_titleBarSearch;

    private ImageView iv_back;
    private ImageView iv_add;
    private ImageView iv_more;
    private TextView tv_cancel;
    private ImageView iv_search;
    private ImageView iv_deleteText;

    /**
     * Holds the paging state (pageIndex, pageSize, mode) that every request reads.
     */
    private PullToRefreshListViewConfig ptrConfig;
    private PullToRefreshListView ptrListView;
    private ListView originListView;
    /**
     * iv_top scrolls back to the first row; it is shown by onScroll once the user is more than one
     * page down.
     */
    private ImageView iv_top, iv_filter, iv_category;
    private TextView tv_category;

    /**
     * 商品筛选
     */
    private ListView lv_countriesFromChina, lv_countriesFromAfrica;
    /**
     * Overflow menu built by the factory in initSuccessView and anchored under iv_more.
     */
    private PopupWindow pw_more;
    private ListPopupWindow quoteListPopupWindow;
    private ActionBarOverflowPopupWindowFactory factory;

    private RelativeLayout rl_category;

    /**
     * 动画
     */
    private Animation inAnimation, outAnimation;

    /**
     * 检查当前的搜索文本框是否展示
     */
    private boolean isSearchEditShow;

    /**
     * Left empty; list results arrive through updateListResult instead.
     */
    @Override
    public void updateView(BuyDemandResultBean data) {

    }
    
    @Override
    public View initSuccessView() {
        // 初始化基本的页面信息
        v = layoutInflater.inflate(R.layout.buy_demand_more, null, false);
        // Must run after v is inflated, because initPtrListView looks up the list inside v.
        initPtrListView();


        // The fade pair is reused in both directions: displaySearchBar fades the title out and the
        // search bar in, displayActionBar the reverse.
        inAnimation = AnimationUtils.loadAnimation(BuyDemandActivity.this, R.anim.anim_base_fade_in);
        outAnimation = AnimationUtils.loadAnimation(BuyDemandActivity.this, R.anim.anim_base_fade_out);

        // 初始化 Split ActionBar Overflow
        factory = new ActionBarOverflowPopupWindowFactory(layoutInflater, BuyDemandActivity.this);
        pw_more = factory.newPopupWindow();


        tv_category = v.findViewById(R.id.tv_title);
        // curCategoryBean must already be set by initInfo here, otherwise this call would
        // dereference null.
        tv_category.setText(curCategoryBean.getCategoryNameEn());

        iv_top = v.findViewById(R.id.iv_top);
        // Handled in onClick, which hides the button and jumps to row 0.
        iv_top.setOnClickListener(BuyDemandActivity.this);

        return v;
    }

    /**
     * 根据当前的加载模式拉取数据
     */
    @Override
    public void obtainUpdateData() {
        // In category mode this path reloads by category through the overload without a
        // callback. Search and filter modes use the switch below.
        if (isNoMoreDataRefresh && loadMode == MODE_LOAD_DATA_BY_CATEGORY) {
            // Page index and size come from ptrConfig, so this request continues from whatever
            // page the list is on.
            presenter.getBuyDemandListDataByCategory(ptrConfig.pageIndex, ptrConfig.pageSize, curCategoryBean.getId());
            loadMode = MODE_LOAD_DATA_BY_CATEGORY;
            return;
        }

        switch (loadMode) {
            case MODE_LOAD_DATA_BY_CATEGORY:
                // The category branch covers both the first load and later pages; resetting
                // loadMode to the same value keeps the mode unchanged.
                getBuyDemandListByCategory();
                loadMode = MODE_LOAD_DATA_BY_CATEGORY;
                break;
            case MODE_LOAD_DATA_BY_COUNTRY_AND_QUOTE:
                // Must run first so countryCode reflects countriesSelected before the request
                // reads it.
                getCountryInfoAndQuoteInfo();
                getBuyDemandListDataByCountryAndQuote();
                loadMode = MODE_LOAD_DATA_BY_COUNTRY_AND_QUOTE;
                break;
            case MODE_LOAD_DATA_BY_SEARCH:
                getBuyDemandListDataBySearch();
                loadMode = MODE_LOAD_DATA_BY_SEARCH;
                break;
            default:
                break;
        }
    }

    @Override
    public void loadData() {
        // Initial and repeated loads share the same dispatch, so loadMode alone decides which
        // request runs.
        obtainUpdateData();
    }

    /**
     * 初始化Ptr
     */
    private void initPtrListView() {
        ptrConfig = new PullToRefreshListViewConfig();
        // Passes this activity as the update listener, so refresh and load-more events come back
        // to it.
        ptrListView = ptrConfig.initPtr(v, layoutInflater, this);
        originListView = ptrListView.getRefreshableView();
        // Row taps land in onItemClick, scrolling in onScroll.
        ptrListView.setOnItemClickListener(this);
        originListView.setOnScrollListener(this);
    }

    @Override
    protected void initData() {
        // The presenter has to exist before obtainUpdateData, which calls it directly.
        presenter = new BuyDemandPresenter(this, layoutInflater);
        obtainUpdateData();
    }

    @Override
    protected void initInfo() {
        // Default is the "all categories" entry: id -1 with a localized label, used whenever no
        // category arrives in the intent.
        curCategoryBean = new DemandCategoryBean();
        curCategoryBean.setCategoryNameEn(StringUtils.getResourceString(R.string.demand_category_type));
        curCategoryBean.setId(CATEGORY_ALL_REQUEST);

        // 根据传入Bundle的不同，如果存在指定的categoryId信息，那么采用指定的categoryId来进行搜索
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so an intent without MODE behaves like
            // MODE_FROM_MAIN.
            mode = bundle.getInt(MODE);
        }

        switch (mode) {
            case MODE_FROM_MAIN:
                loadMode = MODE_LOAD_DATA_BY_CATEGORY;
                break;
            case MODE_FROM_CATEROTY:
                // bundle is non-null here because mode can only become MODE_FROM_CATEROTY after it
                // was read from the bundle; a missing category keeps the default "all" bean.
                DemandCategoryBean categoryBean = bundle.getParcelable(REQUEST_CATEGORY_DATA_KEY);
                if (null != categoryBean) {
                    curCategoryBean = categoryBean;
                    loadMode = MODE_LOAD_DATA_BY_CATEGORY;
                }
                break;
            case MODE_FROM_SEARCH:
                // Search mode loads by search text from the start; searchParam is still unset
                // until the user runs a search.
                loadMode = MODE_LOAD_DATA_BY_SEARCH;
                break;
            default:
                break;
        }
    }


    /**
     * 更多弹窗
     */
    private void showMore() {
        if (pw_more != null) {
            // 触发显示的基准View
            pw_more.showAsDropDown(iv_more, iv_more.getWidth() - pw_more.getWidth() - UIUtils.dip2px(10.0f), 0);
        }
    }

    private void dimissMore() {
        // Dismissing only when showing lets this be called from every menu action whether the
        // popup was open or not.
        if (pw_more != null && pw_more.isShowing()) {
            pw_more.dismiss();
        }
    }

    @Override
    public void retry() {
    }


    @Override
    protected void initTitleView() {
        super.initTitleView();

        // The title text lives in the inflated content view v, while the bar containers below are
        // found in the activity window.
        TextView tv_titleName = v.findViewById(R.id.tv_title_name);
        tv_titleName.setText(R.string.demand_title_2);


        rl_titleBarNormal = findViewById(R.id.title_container);
        ll_titleBarSearch = findViewById(R.id.ll_search_container);

        // Starts in the normal title state; search mode switches over below.
        rl_titleBarNormal.setVisibility(View.VISIBLE);
        ll_titleBarSearch.setVisibility(View.GONE);


        iv_back = findViewById(R.id.iv_title_left);
        iv_back.setOnClickListener(BuyDemandActivity.this);

        iv_add = findViewById(R.id.iv_title_right2);
        iv_add.setImageResource(R.drawable.ic_add_black_24dp);
        iv_add.setOnClickListener(BuyDemandActivity.this);

        iv_search = findViewById(R.id.iv_title_right);
        iv_search.setOnClickListener(BuyDemandActivity.this);

        iv_more = findViewById(R.id.iv_title_right3);
        iv_more.setOnClickListener(BuyDemandActivity.this);


        tv_cancel = findViewById(R.id.tv_search_cancel);
        tv_cancel.setOnClickListener(BuyDemandActivity.this);

        iv_deleteText = findViewById(R.id.iv_search_text_delete);
        iv_deleteText.setOnClickListener(BuyDemandActivity.this);

        // The activity handles both the keyboard action (to start a search) and text changes (to
        // swap the delete and cancel buttons).
        et_search_condition.setOnEditorActionListener(BuyDemandActivity.this);
        et_search_condition.addTextChangedListener(BuyDemandActivity.this);

        // Entering from search opens straight into the search bar with focus, and sets
        // isSearchEditShow so the first back press closes the bar instead of the screen.
        if (mode == MODE_FROM_SEARCH) {
            et_search_condition.setFocusable(true);
            et_search_condition.setFocusableInTouchMode(true);
            et_search_condition.requestFocus();

            rl_titleBarNormal.setVisibility(View.GONE);
            ll_titleBarSearch.setVisibility(View.VISIBLE);
            isSearchEditShow = true;
        }
    }


    @Override
    public void updateListResult(ParseMultiBuyDemandListItemBean resultBean) {
        demandItems = resultBean.getDataList();

        // ptrConfig receives the new page and its page info and returns the list to show, so
        // merging pages for load-more is its job, not this method's.
        demandItems = ptrConfig.processObtainUpdtaData(resultBean.getDataList(), resultBean.getPageInfo());

        // The adapter is created once with the first list; later results only call
        // notifyDataSetChanged on it.
        if (null == demandAdapter) {
            demandAdapter = new BuyingDemandListAdapter(layoutInflater, demandItems);
            originListView.setAdapter(demandAdapter);
        } else {
            demandAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateCountrySortView(final Map<String, List<CountryBean>> countryLists) {
        // The map must hold both keys; each list is stored in a field so the selection callbacks
        // below read the current list at click time.
        countriesFromChina = countryLists.get("from_china");
        countriesFromAfrica = countryLists.get("from_africa");

        if (countryAdapterFromChina == null) {
            countryAdapterFromChina = new DemandCountryListAdapter(layoutInflater, countriesFromChina) {
                @Override
                public void onCountrySelected(View v, boolean isChecked, int position) {
                    // Ticking a country flags the bean and adds it to countriesSelected, unticking
                    // clears the flag and removes it, so the shared list tracks both country lists
                    // at once.
                    CountryBean bean = countriesFromChina.get(position);
                    bean.setSelected(isChecked);
                    if (isChecked) {
                        countriesSelected.add(bean);
                    } else {
                        countriesSelected.remove(bean);
                    }
                }
            };
        }

        // Set on every call, even when the adapter was reused.
        lv_countriesFromChina.setAdapter(countryAdapterFromChina);

        if (countryAdapterFromAfrica == null) {
            countryAdapterFromAfrica = new DemandCountryListAdapter(layoutInflater, countriesFromAfrica) {
                @Override
                public void onCountrySelected(View v, boolean isChecked, int position) {
                    CountryBean bean = countriesFromAfrica.get(position);
                    bean.setSelected(isChecked);
                    if (isChecked) {
                        countriesSelected.add(bean);
                    } else {
                        countriesSelected.remove(bean);
                    }
                }
            };
        }

        lv_countriesFromAfrica.setAdapter(countryAdapterFromAfrica);
    }

    private void toLogin() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getContext(), UserLoginByPhoneActivity.class);
        // Opens the phone login screen in its "normal" boot mode.
        bundle.putString("BOOT_MODE", "normal");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // While the search bar is open, back closes it and keeps the activity alive; otherwise
        // back behaves as usual.
        if (isSearchEditShow) {
            displayActionBar();
            isSearchEditShow = false;
        } else {
            super.onBackPressed();
        }
    }

    private void displayActionBar() {
        // Animations start before the visibility swap so the fade plays on the views being
        // switched.
        rl_titleBarNormal.startAnimation(inAnimation);
        ll_titleBarSearch.startAnimation(outAnimation);

        rl_titleBarNormal.setVisibility(View.VISIBLE);
        ll_titleBarSearch.setVisibility(View.GONE);
        iv_deleteText.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.VISIBLE);

        // 每次切换的时候，初始化搜索框
        et_search_condition.setText("");

        InputMethodManager imm = (InputMethodManager) et_search_condition.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the search field's window token (after a search the field
        // has lost the focus, so there may be no focused view).
        imm.hideSoftInputFromWindow(et_search_condition.getWindowToken(), 0);
        isSearchEditShow = false;
    }

    /**
     * Opens the search bar with an empty field and forces the keyboard up for it.
     */
    private void displaySearchBar() {
        rl_titleBarNormal.startAnimation(outAnimation);
        ll_titleBarSearch.startAnimation(inAnimation);

        rl_titleBarNormal.setVisibility(View.GONE);
        ll_titleBarSearch.setVisibility(View.VISIBLE);
        iv_deleteText.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.VISIBLE);

        // 每次切换的时候，初始化搜索框
        et_search_condition.setText("");
        // Focus is requested before showSoftInput, which only opens the keyboard for a focused
        // view.
        et_search_condition.setFocusable(true);
        et_search_condition.setFocusableInTouchMode(true);
        et_search_condition.requestFocus();

        InputMethodManager imm = (InputMethodManager) et_search_condition.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_search_condition, InputMethodManager.SHOW_FORCED);
        isSearchEditShow = true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.iv_title_right:
                displaySearchBar();
                break;
            case R.id.iv_title_right2:
                // Posting needs a logged-in user; without user info the login screen opens
                // instead.
                if (CommonConstants.getUserInfoBean() != null) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(BuyDemandActivity.this, BuyDemandPostActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    toLogin();
                }
                break;
            case R.id.iv_title_right3:
                showMore();
                break;
            case R.id.tv_title_right:
            // The three filter entry points all open the filter screen, whose result is handled
            // under REQUEST_FOR_FILTER.
            case R.id.tv_overflow_filter:
            case R.id.iv_search_title_right:
                Bundle bundle3 = new Bundle();
                startActivityForResult(new Intent(BuyDemandActivity.this, BuyDemandFilterActivity.class), REQUEST_FOR_FILTER);
                dimissMore();
                break;
            case R.id.tv_overflow_category:
            case R.id.iv_title_left_setting:
            case R.id.rl_category:
                // Returns without dismissing the overflow popup when offline, so the menu stays
                // open with the toast.
                if (!checkNetworkAvailable()) {
                    displayToast(R.string.network_available);
                    return;
                }

                Bundle bundle = new Bundle();
                // Passes the current category so the category screen can show it, plus the
                // category mode.
                bundle.putParcelable(REQUEST_CATEGORY_DATA_KEY, curCategoryBean);
                bundle.putInt(MODE, MODE_FROM_CATEROTY);
                Intent intent = new Intent(BuyDemandActivity.this, DemandCategoryActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_FOR_CATEGORY);
                dimissMore();
                break;
            case R.id.iv_top:
                iv_top.setVisibility(View.GONE);
                // Jumps to the first row; onScroll will show the button again once the user
                // scrolls more than a page down.
                originListView.setSelection(0);
                break;
            case R.id.tv_search_cancel:
                displayActionBar();
                break;
            case R.id.iv_search_text_delete:
                // Clearing the text here also swaps back to the cancel button through
                // afterTextChanged.
                et_search_condition.setText("");
                iv_deleteText.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_search_confirm:
                if (!checkNetworkAvailable()) {
                    displayToast(R.string.network_available);
                    return;
                }
                initDataBySearch();
                break;
            default:
                break;
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        Log.d(TAG, "--> firstVisibleItem : " + firstVisibleItem + " -- visibleItemCount : " + visibleItemCount
                + " -- size : " + demandItems.size());

        Log.d(TAG, "    totalItemCount : " + totalItemCount);

        // 滚动超过一页时显示回到顶部按钮
        if (firstVisibleItem >= ptrConfig.pageSize) {
            if (iv_top != null) {
                iv_top.setVisibility(View.VISIBLE);
            }
        } else {
            if (iv_top != null) {
                iv_top.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {
    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {
    }

    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {
    }

    /**
     * Wraps NetworkUtils so every entry point shares one offline check before it toasts.
     */
    private boolean checkNetworkAvailable() {
        if (!NetworkUtils.isNetWorkActive()) {
            return false;
        }

        return true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action, not only the search key, starts a search when online.
        if (checkNetworkAvailable()) {
            initDataBySearch();
        } else {
            displayToast(R.string.network_available);
        }

        // Returning false leaves the action unconsumed, so the default handling for it still runs.
        return false;
    }

    private void initDataBySearch() {
        // 获取有效的搜索字段
        searchParam = getSearchParameter();

        // Setting the mode first makes the refresh below dispatch to the search request in
        // obtainUpdateData.
        loadMode = MODE_LOAD_DATA_BY_SEARCH;

        // 以PullDown的方式开始拉取
        ptrConfig.onPullDownToRefresh(ptrListView);
    }


    /**
     * 获取需要检索的字段
     *
     * @return 搜索框中的文本
     */
    private String getSearchParameter() {
        return et_search_condition.getText().toString();
    }

    private void getBuyDemandListDataBySearch() {

        // The mode is captured once so both callbacks report on the request that was sent; mode 0
        // is the case the code treats as a refresh (its toast says "Refresh data"), any other
        // value as load-more.
        final int ptrMode = ptrConfig.getMode();
        if (ptrMode == 0) {
            updateUI(0);
        } else {
            updateUI(1);
        }

        presenter.getBuyDemandListDataBySearch(ptrConfig.pageIndex, ptrConfig.pageSize, searchParam,
                new RequestCallback<ParseMultiBuyDemandListItemBean>(new BuyleadListParser()) {
                    @Override
                    public void onUISuccess(ParseMultiBuyDemandListItemBean result) {
                        super.onUISuccess(result);

                        updateUI(1);
                        updateListResult(result);

                        // The toast text depends on the captured mode, not on the mode at callback
                        // time.
                        if (ptrMode == 0) {
                            displayToast("Refresh data.");
                        } else {
                            displayToast("Load more data.");
                        }
                    }

                    @Override
                    public void onUIFailure(String message, IOException e) {
                        super.onUIFailure(message, e);

                        // A failed refresh goes to updateUI(3), while a failed load-more keeps the
                        // rows already shown and only toasts.
                        if (ptrMode == 0) {
                            updateUI(3);
                        } else {
                            displayToast("Fail to load more data. \nPlease check network and try again.");
                        }

                        // Ends the pull indicator on failure in both modes.
                        ptrListView.onRefreshComplete();
                    }
                });
    }

    private void getCountryInfoAndQuoteInfo() {
        // 注意国家编码的拼接问题
        StringBuilder builder = new StringBuilder();
        // Each code is followed by a comma; for codes A and B the builder holds "A,B," and the
        // trailing comma is cut below to give "A,B".
        for (CountryBean bean : countriesSelected) {
            builder.append(bean.getCountryCode());
            builder.append(",");
        }

        // With nothing selected the builder is empty, so substring is skipped and countryCode
        // becomes "", avoiding a negative end index.
        if (!TextUtils.isEmpty(builder.toString())) {
            countryCode = builder.substring(0, builder.length() - 1);
        } else {
            countryCode = "";
        }

        Log.d(TAG, "quoteStatus : " + quoteStatus + " --- countryCode : " + countryCode);
    }


    private void getBuyDemandListDataByCountryAndQuote() {
        // Same pattern as the search request: capture the paging mode, set the loading state, then
        // send the page with every stored filter field.
        final int ptrMode = ptrConfig.getMode();
        if (ptrMode == 0) {
            updateUI(0);
        } else {
            updateUI(1);
        }

        // countryCode must already be built by getCountryInfoAndQuoteInfo, as obtainUpdateData
        // does just before this call.
        presenter.getBuyDemandListDataByCountryAndQuote(ptrConfig.pageIndex, ptrConfig.pageSize, countryCode,
                quoteStatus, approveStatus, isPhoto, isSample, isAttachment,
                new RequestCallback<ParseMultiBuyDemandListItemBean>(new BuyleadListParser()) {
                    @Override
                    public void onUISuccess(ParseMultiBuyDemandListItemBean result) {
                        super.onUISuccess(result);

                        updateUI(1);
                        updateListResult(result);

                        if (ptrMode == 0) {
                            displayToast("Refresh data.");
                        } else {
                            displayToast("Load more data.");
                        }
                    }

                    @Override
                    public void onUIFailure(String message, IOException e) {
                        super.onUIFailure(message, e);

                        if (ptrMode == 0) {
                            updateUI(3);
                        } else {
                            displayToast("Fail to load more data. \nPlease check network and try again.");
                        }

                        ptrListView.onRefreshComplete();
                    }
                });
    }

    private void getBuyDemandListByCategory() {
        // Same flow again, keyed by the current category id; id -1 requests all categories.
        final int ptrMode = ptrConfig.getMode();
        if (ptrMode == 0) {
            updateUI(0);
        } else {
            updateUI(1);
        }

        presenter.getBuyDemandListDataByCategory(ptrConfig.pageIndex, ptrConfig.pageSize, curCategoryBean.getId(),
                new RequestCallback<ParseMultiBuyDemandListItemBean>(new BuyleadListParser()) {
                    @Override
                    public void onUISuccess(ParseMultiBuyDemandListItemBean result) {
                        super.onUISuccess(result);

                        updateUI(1);
                        updateListResult(result);

                        if (ptrMode == 0) {
                            displayToast("Refresh data.");
                        } else {
                            displayToast("Load more data.");
                        }
                    }

                    @Override
                    public void onUIFailure(String message, IOException e) {
                        super.onUIFailure(message, e);

                        // As in the other requests, a failed first page moves to updateUI(3) and a
                        // failed extra page only warns.
                        if (ptrMode == 0) {
                            updateUI(3);
                        } else {
                            displayToast("Fail to load more data. \nPlease check network and try again.");
                        }

                        ptrListView.onRefreshComplete();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        // Opening details needs the network, so offline taps stop here with a toast.
        if (!checkNetworkAvailable()) {
            displayToast(R.string.network_available);
            return;
        }

        // The row is read through the ListView's own adapter, so position is resolved against what
        // the ListView holds, header rows included, not against demandItems.
        BuyDemandListItemDetailBean item = (BuyDemandListItemDetailBean) originListView.getAdapter().getItem(position);
        Log.d(TAG, "Item : " + item);

        Bundle bundle = new Bundle();
        // The detail screen receives only the demand id under "demand_details".
        bundle.putLong("demand_details", item.getId());

        Intent intent = new Intent(BuyDemandActivity.this, DemandDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }



    @Override
    protected void toTitleLeft() {
    }

    @Override
    protected void toTitleRight() {
    }

    @Override
    protected void toTitleSearch(String condition) {
    }

    @Override
    protected void toTitleQR() {
    }

    @Override
    public void loginResult(Object resultBean) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FOR_CATEGORY:
                // Only a confirmed result with extras changes anything; a cancelled category pick
                // keeps the current list.
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        DemandCategoryBean categoryBean = bundle.getParcelable(REQUEST_CATEGORY_DATA_KEY);
                        if (loadMode == MODE_LOAD_DATA_BY_COUNTRY_AND_QUOTE || categoryBean != null) {
                            // A new category switches back to category mode, updates the label,
                            // and refreshes from the top.
                            loadMode = MODE_LOAD_DATA_BY_CATEGORY;
                            curCategoryBean = categoryBean;
                            tv_category.setText(categoryBean.getCategoryNameEn());

                            ptrConfig.onPullDownToRefresh(ptrListView);
                        }
                    }
                }
                break;
            case REQUEST_FOR_FILTER:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    // The filter values are stored before the network check, so an offline return
                    // still keeps them for the next load.
                    quoteStatus = bundle.getInt("quoteStatus");
                    approveStatus = bundle.getInt("approveStatus");
                    isPhoto = bundle.getBoolean("isPhoto");
                    isSample = bundle.getBoolean("isSample");
                    isAttachment = bundle.getBoolean("isAttachment");
                    // Replaces the shared selection list with the one returned by the filter
                    // screen; the next filter load builds countryCode from it.
                    countriesSelected =  bundle.getParcelableArrayList("countriesSelected");

                    if (!checkNetworkAvailable()) {
                        displayToast(R.string.network_available);
                        return;
                    }

                    // The page is reset before switching to filter mode so the filtered list
                    // starts at its first page.
                    initPageIndex();
                    loadMode = MODE_LOAD_DATA_BY_COUNTRY_AND_QUOTE;

                    // 以PullDown的方式开始拉取
                    ptrConfig.onPullDownToRefresh(ptrListView);

                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field shows the cancel button; any text shows the delete icon instead, so
        // exactly one of the two is visible.
        if (TextUtils.isEmpty(s.toString())) {
            iv_deleteText.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.VISIBLE);
        } else {
            iv_deleteText.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.GONE);
        }
    }


}
