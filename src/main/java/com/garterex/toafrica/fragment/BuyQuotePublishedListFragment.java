/*
 * Shows one page of the buyer's published quotes, filtered by currentFragmentQuoteStatus, in a
 * pull-to-refresh list. Loading is lazy: initDataLazily creates the presenter and requests the
 * first page, and updateQuoteListData merges each page through ptrConfig and attaches the adapter
 * once. A row's edit button stores that row's bean in selectedItemDataBean and opens an option
 * popup. Option taps arrive in onClick(View), which starts the contact or edit screens or shows a
 * confirm dialog. A confirmed delete or cancel goes to the presenter, and its result, like an OK
 * from a child screen, triggers a pull-down refresh.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BuyContactActivity;
import com.garterex.toafrica.activity.BuyDemandQuotePublishedItemDetailActivity;
import com.garterex.toafrica.activity.BuyDemandQuotePublishedListActivity;
import com.garterex.toafrica.activity.DemandDetailQuoteBuyerActivity;
import com.garterex.toafrica.activity.SearchActivity;
import com.garterex.toafrica.adapter.BuyDemandQuoteListAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.view.QuoteEditOptionPopupWindowFactory;
import com.garterex.toafrica.framework.view.ptr.config.PullToRefreshListViewConfig;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.presenter.BuyQuotePublishedListPresenter;
import com.garterex.toafrica.view.IBuyDemandQuotePublishedPageView;
import com.garterex.toafrica.view.IBuyQuotePublishedListView;

import java.util.List;

/**
 * Description : 我的求购：求购报价的展示界面：报价
 */
public class BuyQuotePublishedListFragment extends BaseFragment<BuyQuotePublishedListPresenter> implements IBuyQuotePublishedListView,BuyDemandQuoteListAdapter.OnQuoteOptionsListener, View.OnClickListener, DialogInterface.OnClickListener, PullToRefreshListViewConfig.OnPtrUpateListener {


    /**
     * Request code for the detail and edit screens; only a RESULT_OK coming back under it
     * refreshes the list.
     */
    public static final int REQUEST_CODE_QUOTE_OPERATION = 1001;

    private static final String TAG= BuyDemandQuotePublishedListActivity.class.getSimpleName();

    /**
     * Used as both key and value of the extra that opens SearchActivity from this list.
     */
    public static final String  QUOTE_SEARCH_FLAG = "quote_search_flag";

    /**
     * Status this page lists. It is passed to every getQuoteDatas call and to the popup factory;
     * refreshCancelFragment and refreshCancelData act only on the page whose status is 0.
     */
    private int currentFragmentQuoteStatus;
    private LinearLayout ll_searchOperation;
    private LinearLayout ll_searchToggle;
    private QuoteEditOptionPopupWindowFactory popupWindowFactory;
    private EditText et_search;

    private PopupWindow pw_edit;
    private TextView tv_searchCancel;

    private PullToRefreshListView ptrListView;
    private PullToRefreshListViewConfig ptrConfig;
    private ListView originListView;
    private BuyDemandQuoteListAdapter adapter;
    private List<BuyDemandQuoteBuyerDataBean> itemList;
    /**
     * Row whose edit button was pressed last. Every popup action and both confirm dialogs use it,
     * so onEditOptionClick must set it first.
     */
    private BuyDemandQuoteBuyerDataBean selectedItemDataBean;
    private AlertDialog ad_delete;
    private AlertDialog ad_cancel;

    public BuyQuotePublishedListFragment() {
    }

    /**
     * The status given here survives re-creation through onSaveInstanceState and onCreate.
     */
    public BuyQuotePublishedListFragment(int quoteStatus) {
        currentFragmentQuoteStatus = quoteStatus;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page the system re-created gets its status back from its saved state.
        if (savedInstanceState != null) {
            currentFragmentQuoteStatus = savedInstanceState.getInt("quoteStatus");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("quoteStatus", currentFragmentQuoteStatus);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        v = layoutInflater.inflate(R.layout.buy_demand_quote_published_fragment,null,false);

        // Must run after v is assigned, because initPtr is given v to set up the list.
        initPtrListView();

        ll_searchOperation = (LinearLayout) v.findViewById(R.id.ll_buy_demand_quote_search_operation);
        ll_searchToggle = (LinearLayout) v.findViewById(R.id.ll_buy_demand_quote_search_toggle);
        ll_searchToggle.setOnClickListener(this);
        tv_searchCancel = (TextView) v.findViewById(R.id.tv_buy_demand_quote_search_cancel);
        tv_searchCancel.setOnClickListener(this);

        et_search = (EditText) v.findViewById(R.id.et_search_condition);
        et_search.setOnClickListener(this);

        // The factory gets this page's status and this fragment as its listener.
        popupWindowFactory = new QuoteEditOptionPopupWindowFactory(layoutInflater,this,currentFragmentQuoteStatus);
        pw_edit = popupWindowFactory.newPopupWindow();

        // Both dialogs share this fragment as their positive-button listener;
        // onClick(DialogInterface) tells them apart by identity.
        initAlertDialog();
        return v;
    }

    private void initPtrListView(){
        ptrConfig = new PullToRefreshListViewConfig();
        ptrListView = ptrConfig.initPtr(v, layoutInflater, this);
        originListView = (ListView) ptrListView.getRefreshableView();
        ptrListView.setOnItemClickListener(this);
    }

    //删除与取消按钮的弹出框
    private void initAlertDialog(){
        // The null checks build each dialog only once, even if initView runs again.
        if (ad_delete == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Delete Buying Quotation");
            builder.setMessage("Are you sure to delete?");
            builder.setPositiveButton("Yes",this);
            // A null listener means "No" only closes the dialog.
            builder.setNegativeButton("No",null);
            ad_delete = builder.create();
        }

        if (ad_cancel == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Cancel Buying Quotation");
            builder.setMessage("Are you sure to cancel?");
            builder.setPositiveButton("Yes",this);
            builder.setNegativeButton("No",null);
            ad_cancel = builder.create();
        }
    }

    @Override
    protected void initXListView() {
        super.initXListView();
        xListView.setDividerHeight(0);
        xListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Left empty; loading starts in initDataLazily instead.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initDataLazily() {
        super.initDataLazily();
        // The presenter exists only from here on, so no request is sent before the lazy load.
        presenter = new BuyQuotePublishedListPresenter(this, layoutInflater);
        obtainUpdateData();
    }

    /**
     * Older loader that uses the base class's pageIndex and pageSize; obtainUpdateData uses
     * ptrConfig's paging instead.
     */
    @Deprecated
    @Override
    protected void obtainXListViewData() {
        presenter.getQuoteDatas(pageIndex,pageSize,currentFragmentQuoteStatus);
    }

    @Override
    public void obtainUpdateData() {
        // Requests the page ptrConfig currently points at, for this page's status.
        presenter.getQuoteDatas(ptrConfig.pageIndex, ptrConfig.pageSize,currentFragmentQuoteStatus);
    }

    @Override
    public void updateQuoteListData(ParseMultiBuyDemandQuoteBuyerDataBean quoteDatas){
        Log.d(TAG, String.valueOf(quoteDatas));
        // Code 1 is success. The first successful response creates and attaches the adapter; later
        // ones only notify it.
        if (quoteDatas != null && quoteDatas.getCode() == 1){

            itemList = ptrConfig.processObtainUpdtaData(quoteDatas.getDataList(), quoteDatas.getPageInfo());
            if (adapter == null){
                adapter = new BuyDemandQuoteListAdapter(layoutInflater,itemList,this);
                ptrListView.setAdapter(adapter);

            }else {
                adapter.notifyDataSetChanged();
            }
        }else {
            // On failure the refresh indicator is stopped, so the list does not stay in its
            // loading state, and a failure toast is shown.
            ptrListView.onRefreshComplete();
           displayToastXListViewGetDataFailure();
        }
    }

    /**
     * 用户操作了列表项中的控件后，通常会影响到列表项信息的更改，所以请求服务器更新原列表
     */
    private void refreshQuoteData(BaseResultBean deleteResultBean){
        if (deleteResultBean != null && deleteResultBean.getCode() == 1){
            ptrConfig.onPullDownToRefresh(ptrListView);
        }
    }

    @Override
    public void updateQuoteDeleteResult(BaseResultBean deleteResultBean){
        if (deleteResultBean != null && deleteResultBean.getCode() == 1){
            // Success runs the same refresh as a pull-down, so the deleted row leaves the list.
            ptrConfig.onPullDownToRefresh(ptrListView);
            displayToast("Succeeded to delete quotation.");
        }else {
            displayToast("Failed to delete quotation.");
        }

    }

    @Override
    public void updateQuoteCancelResult(BaseResultBean parseDeleteResult){
        if (parseDeleteResult != null && parseDeleteResult.getCode() == 1){
            ptrConfig.onPullDownToRefresh(ptrListView);
            displayToast("Succeeded to cancel quotation.");
        }else {
            displayToast("Failed to cancel quotation.");

        }
        if (currentFragmentQuoteStatus != 0){
            refreshCancelFragment();
        }

    }

    @Override
    public void refreshCancelFragment(){
        if (currentFragmentQuoteStatus == 0){
            IBuyDemandQuotePublishedPageView activityView = (IBuyDemandQuotePublishedPageView) activity;
            activityView.refreshCancelFragment();
        }
    }

    /**
     * Only the status-0 page reloads, through onRefresh.
     */
    public void refreshCancelData(){
        if (currentFragmentQuoteStatus == 0){
            onRefresh();
        }
    }

    private void showEditPopupWin(View v){

        // The x offset lines the popup's right edge up with the anchor's right edge, and the y
        // offset lifts it by 1.2 anchor heights. For example, a 300 px popup on a 60 × 50 px
        // anchor gets x = −240 and y = −60.
        pw_edit.showAsDropDown(v,-pw_edit.getWidth()+v.getWidth(),(int) (-v.getHeight() * 1.2));
    }

    @Override
    public void onEditOptionClick(View v) {
        // Each row's button carries its data bean as its tag.
        selectedItemDataBean = (BuyDemandQuoteBuyerDataBean) v.getTag();
        showEditPopupWin(v);
    }

    @Override
    public void onDetailOptionClick(View v) {
        BuyDemandQuoteBuyerDataBean dataBean = (BuyDemandQuoteBuyerDataBean) v.getTag();
        Bundle bundle = new Bundle();
        bundle.putInt("id",dataBean.getId());
        Intent intent = new Intent(activity, BuyDemandQuotePublishedItemDetailActivity.class);
        intent.putExtras(bundle);
        // Started for a result so that a RESULT_OK from the detail screen refreshes the list.
        startActivityForResult(intent,REQUEST_CODE_QUOTE_OPERATION);
    }


    @Override
    public void onClick(View v) {
        // The base class handles its own clicks before this switch.
        super.onClick(v);
        switch (v.getId()){

            case R.id.ll_buy_demand_quote_search_toggle:
                Intent intent = new Intent(getActivity(),SearchActivity.class);
                intent.putExtra(QUOTE_SEARCH_FLAG,QUOTE_SEARCH_FLAG);
                startActivity(intent);
                break;

            case R.id.tv_buy_demand_quote_search_cancel:
                ll_searchOperation.setVisibility(View.GONE);
                ll_searchToggle.setVisibility(View.VISIBLE);
                break;

            // Apply-support opens the contact screen in mode 4 and adds buyId and quoteId;
            // contact-buyer below uses mode 2 without them.
            case R.id.tv_apply_support:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("mode",4);
                bundle1.putString("productName",selectedItemDataBean.getProductName());
                bundle1.putInt("quoteBuyerUserId",selectedItemDataBean.getBuyUserId());
                bundle1.putString("quoteBuyerUserName",selectedItemDataBean.getBuyUserName());
                bundle1.putString("quoteProductIcon",selectedItemDataBean.getCoverImg());
                bundle1.putString("minOrder",""+selectedItemDataBean.getMinOrder());
                bundle1.putString("minOrderUnit",selectedItemDataBean.getMinOrderUnit());
                bundle1.putInt("buyId",selectedItemDataBean.getBuyId());
                bundle1.putInt("quoteId",selectedItemDataBean.getId());
                Intent intent1 = new Intent(activity, BuyContactActivity.class);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;

            case R.id.tv_contact_buyer:

                Bundle bundle = new Bundle();
                bundle.putInt("mode",2);
                bundle.putString("productName",selectedItemDataBean.getProductName());
                bundle.putInt("quoteBuyerUserId",selectedItemDataBean.getBuyUserId());
                bundle.putString("quoteBuyerUserName",selectedItemDataBean.getBuyUserName());
                bundle.putString("quoteProductIcon",selectedItemDataBean.getCoverImg());
                bundle.putString("minOrder",""+selectedItemDataBean.getMinOrder());
                bundle.putString("minOrderUnit",selectedItemDataBean.getMinOrderUnit());
                Intent intent2 = new Intent(activity, BuyContactActivity.class);
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;

            // Delete and cancel only open a confirm dialog; the request itself is sent in
            // onClick(DialogInterface).
            case R.id.tv_delete:
                ad_delete.show();
                break;

            // Opens the quote editor in edit mode for this quote id; a RESULT_OK brings a refresh.
            case R.id.tv_edit:
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("editMode",true);
                bundle2.putInt("id",selectedItemDataBean.getId());
                Intent intent3 = new Intent(activity, DemandDetailQuoteBuyerActivity.class);
                intent3.putExtras(bundle2);
                startActivityForResult(intent3,REQUEST_CODE_QUOTE_OPERATION);
                break;

            case R.id.tv_cancel:
                ad_cancel.show();
                break;

            case R.id.iv_title_back:
                activity.finish();
                break;

        }

        // Runs after every click, so choosing a popup option also closes the popup; when the popup
        // is not showing this does nothing.
        dimissEditPopupWindow();
    }

    //编辑的子项被点击之后，关闭编辑的弹出框
    private void dimissEditPopupWindow(){
        if (pw_edit != null && pw_edit.isShowing()){
            pw_edit.dismiss();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts; which dialog was confirmed decides delete or cancel, both
        // on selectedItemDataBean's id.
        if (which == DialogInterface.BUTTON_POSITIVE){
            if (dialog == ad_delete){
                presenter.deleteQuoteItem(selectedItemDataBean.getId());
            }else if (dialog == ad_cancel){
                presenter.cancelQuoteItem(selectedItemDataBean.getId());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns without RESULT_OK leave the list as it is.
        if (requestCode == REQUEST_CODE_QUOTE_OPERATION && resultCode == Activity.RESULT_OK){
            ptrConfig.onPullDownToRefresh(ptrListView);
        }
    }
}
