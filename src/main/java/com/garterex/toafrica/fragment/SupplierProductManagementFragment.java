/*
 * Shows one supplier product list in a pull-to-refresh view, loads it page by page through the
 * presenter, and runs per-product actions chosen from an option popup. A row's option button calls
 * onOptionOnclick, which records the row and opens the popup. A popup click reaches onClick, which
 * turns the clicked view id and the list type into a presenter request. The presenter reports back
 * through getResultNotify, which updates the shared counts and the cached rows. Paging state and
 * row data live in ptrConfig, and the four counts are pushed to supplierOrderView, which must be
 * set before any counts arrive.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.SupplierProductListAdapter;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.framework.view.ptr.config.PullToRefreshListViewConfig;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView;
import com.garterex.toafrica.model.bean.ParseMultiProductMGTBean;
import com.garterex.toafrica.model.bean.ProductMGTBean;
import com.garterex.toafrica.model.bean.SupplierOrderListResultBean;
import com.garterex.toafrica.presenter.SupplierOrderManagementPresenter;
import com.garterex.toafrica.view.ISupplierOrderManagementView;
import com.garterex.toafrica.view.ISupplierOrderView;
import com.garterex.toafrica.view.SupplierProductOptionPopupWindowFactory;

import java.io.IOException;
import java.util.List;

public class SupplierProductManagementFragment extends BaseFragment<SupplierOrderManagementPresenter> implements ISupplierOrderManagementView, PullToRefreshListViewConfig.OnPtrUpateListener, SupplierProductListAdapter.ProductOptionClickedListener {

    /**
     * Selects which list the presenter loads and which request each popup button sends; the code
     * branches on 0, 2 and 3, and other values load a list but send no requests.
     */
    private int mFragmentType=0;
    /**
     * These view ids serve only as case labels in onClick; the request each one sends is decided
     * there by list type, not by these names.
     */
    public static final int ORDER_CANCEL= R.id.tv_cancel;
    public static final int ORDER_DETAILS=R.id.tv_order_detail;
    public static final int ORDER_CHAT=R.id.tv_chat;
    public static final int ORDER_MAILL=R.id.tv_maill;

    private static final String TAG=SupplierOrderManagementPresenter.class.getSimpleName();
    private LogUtils logUtils=LogUtils.newInstance(TAG);

    private ISupplierOrderView supplierOrderView;

    private PullToRefreshListView ptrListView;
    private ListView originListView;
    private PullToRefreshListViewConfig ptrConfig;

    private SupplierProductListAdapter adapter;

    private SupplierProductOptionPopupWindowFactory mPopupFactory;

    private PopupWindow mPwOption;
    /**
     * Index and bean of the row whose popup was last opened; getResultNotify reads position when
     * the result arrives, not when the request was sent.
     */
    private int position;
    private ProductMGTBean albumDirBean;
    /**
     * Counts from the last onUpdateProductCount, changed locally by getResultNotify; it stays null
     * until the first counts arrive.
     */
    ParseMultiProductMGTBean parseMultiProductMGTBean;

    /**
     * The type is kept in a field and in the arguments Bundle, so a fragment recreated by the
     * system keeps its type.
     */
    public static SupplierProductManagementFragment newInstance(int type){
        Bundle args = new Bundle();
        args.putInt("fragmentType", type);
        SupplierProductManagementFragment fragment = new SupplierProductManagementFragment();
        fragment.setFragmentType(type);
        fragment.setArguments(args);
        return fragment;
    }
    public void setFragmentType(int type){
        this.mFragmentType=type;
    }
    public void setSupplierOrderView(ISupplierOrderView view){
        supplierOrderView=view;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A value in the arguments overrides the field; if the key is missing the field value set
        // by newInstance is kept.
        if(getArguments()!=null) mFragmentType=getArguments().getInt("fragmentType",mFragmentType);
        v = inflater.inflate(R.layout.fragment_supplier_product_management, container, false);
        ButterKnife.bind(this,v);
        // The list must exist before initData starts the first load, and initPopup needs
        // mFragmentType, which is why the arguments are read first.
        initPtrListView();
        initPopup();
        initData();
        return v;
    }
    private void initPopup(){
        mPopupFactory=new SupplierProductOptionPopupWindowFactory(layoutInflater,this,mFragmentType);
        mPwOption = mPopupFactory.newPopupWindow();
    }

    private void initPtrListView(){
        ptrConfig=new PullToRefreshListViewConfig();
        ptrListView = ptrConfig.initPtr(v,layoutInflater,this);
        originListView = ptrListView.getRefreshableView();
        ptrListView.setOnItemClickListener(this);
    }
    @Override
    protected void initData() {
        super.initData();
        // The presenter exists only from here on, which is why obtainUpdateData and
        // onHiddenChanged check it for null.
        presenter=new SupplierOrderManagementPresenter(this,layoutInflater);
        // The first load goes through ptrConfig, the same path a pull-down takes.
        onPullDownToRefreshData();
    }

    @Override
    public void onUpdateCount(SupplierOrderListResultBean orderListResultBean) {

    }

    public void onUpdateProductCount(ParseMultiProductMGTBean productMGTBean) {
        parseMultiProductMGTBean=productMGTBean;
        // Pushes all four counts at once; supplierOrderView must already be set or this throws.
        supplierOrderView.updateAllInfo(parseMultiProductMGTBean.getOnSaleCount(),parseMultiProductMGTBean.getApplyCount(),parseMultiProductMGTBean.getOffShelfCount(), parseMultiProductMGTBean.getNoPassCount());
    }
    @Override
    public void onSuccessUpdateSupplierOrderList(SupplierOrderListResultBean supplierOrderListResultBean) {

    }

    public void onSuccessUpdateSupplierProductList(ParseMultiProductMGTBean productMGTBean) {
        List<ProductMGTBean> results = productMGTBean.getDataList();
        // ptrConfig merges this page into its rows using pageInfo; an empty or null result shows
        // the "No more data." toast.
        List orderList = ptrConfig.processObtainUpdtaData(results,pageInfo);
        if(null == orderList || orderList.size() <= 0){
            displayToast("No more data.");
        }

        if(null == adapter){
            // The first response builds the adapter from this page's results; later responses only
            // swap in ptrConfig's merged list and redraw.
            adapter = new SupplierProductListAdapter(layoutInflater,results,this.mFragmentType,this);
            ptrListView.setAdapter(adapter);
        } else {
            adapter.listData = orderList;
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onFailUpdateSupplierOrderList(String message, IOException e) {

    }

    @Override
    public void onCancelOrderCompleted() {
        onPullDownToRefreshData();
    }

    @Override
    public void onFailToCancelOrder() {

    }

    @Override
    public void obtainUpdateData() {
        if(null != presenter){
            // Requests the page at ptrConfig's current index and size for this list type.
            presenter.getSupplierProductList(this.mFragmentType,ptrConfig.pageIndex,ptrConfig.pageSize);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the current page each time the fragment becomes visible again.
        if (presenter != null && !hidden) {
            presenter.getSupplierProductList(this.mFragmentType,ptrConfig.pageIndex,ptrConfig.pageSize);
        }
    }

    @Override
    public void onRefreshCompleted() {
        ptrConfig.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefreshData() {
        ptrConfig.onPullDownToRefresh(null);
    }

    @Override
    public void onPullUpToLoadData() {
        ptrConfig.onPullUpToRefresh(null);
    }

    @Override
    public void showOptionPopupwindow(View anchor) {
        if(null != mPwOption) {
            // Carries the anchor's tag over to the popup's content view.
            mPwOption.getContentView().setTag(anchor.getTag());

            // Example: with a screen height of 1920 the limit is 1632; an anchor at y=1700 that is
            // 120 px tall opens the popup with a y offset of -480.
            int max = getScreenHeight();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // A tap while the popup is open only closes it, so opening it for another row takes a
            // second tap.
            if(mPwOption.isShowing()) {
                mPwOption.dismiss();
                return;
            } else if(location[1]> (max * 0.85)){
                // near the bottom of the screen: show the popup above the anchor
                mPwOption.showAsDropDown(anchor, 0, -(anchor.getHeight() * 4));
                return;
            }
            mPwOption.showAsDropDown(anchor);
        } else {
            // Builds a new window when none exists; the recursive call then takes the branch
            // above, because the window is no longer null.
            mPwOption = mPopupFactory.newPopupWindow();
            showOptionPopupwindow(anchor);
        }

    }
    private void getResultOnItem1(String id){
        // Type 0 takes the item off the shelf, type 2 puts it on the shelf and type 3 deletes it;
        // any other type sends nothing.
        if(mFragmentType==0){
            presenter.removeOnFromShelfPresenter(id);
        }else if(mFragmentType==2){
            presenter.onshelfPresenter(id);
        }else if(mFragmentType==3){
            presenter.batchDeletePresenter(id);
        }
    }
    /**
     * Flags 0, 3, 4, 5 and 6 change a count and remove the selected row, while 1 and 2 flip the
     * row's new or hot mark; any other flag only redraws the list.
     */
    public void getResultNotify(int flag){
        // The presenter reports every delete as 5 (off shelf); on the on-sale and not-passed lists
        // it is their own count that drops (3 and 6).
        if(flag==5&&mFragmentType==0) flag=3;
        else if(flag==5&&mFragmentType==3) flag=6;
        if(flag==0||flag==3||flag==4||flag==5||flag==6){
            if(parseMultiProductMGTBean!=null) {
                if (flag == 0) {
                    // Flag 0 moves one item from on-sale to off-shelf, so the total stays the
                    // same.
                    parseMultiProductMGTBean.setOnSaleCount(parseMultiProductMGTBean.getOnSaleCount()-1);
                    parseMultiProductMGTBean.setOffShelfCount(parseMultiProductMGTBean.getOffShelfCount()+1);
                    supplierOrderView.updateAllInfo(parseMultiProductMGTBean.getOnSaleCount(),parseMultiProductMGTBean.getApplyCount(),parseMultiProductMGTBean.getOffShelfCount(), parseMultiProductMGTBean.getNoPassCount());
                }else if(flag==3){
                    parseMultiProductMGTBean.setOnSaleCount(parseMultiProductMGTBean.getOnSaleCount()-1);
                    supplierOrderView.updateAllInfo(parseMultiProductMGTBean.getOnSaleCount(),parseMultiProductMGTBean.getApplyCount(),parseMultiProductMGTBean.getOffShelfCount(), parseMultiProductMGTBean.getNoPassCount());
                }else if(flag==5||flag==4){
                    parseMultiProductMGTBean.setOffShelfCount(parseMultiProductMGTBean.getOffShelfCount()-1);
                    supplierOrderView.updateAllInfo(parseMultiProductMGTBean.getOnSaleCount(),parseMultiProductMGTBean.getApplyCount(),parseMultiProductMGTBean.getOffShelfCount(), parseMultiProductMGTBean.getNoPassCount());
                }else if(flag==6){
                    parseMultiProductMGTBean.setNoPassCount(parseMultiProductMGTBean.getNoPassCount()-1);
                    supplierOrderView.updateAllInfo(parseMultiProductMGTBean.getOnSaleCount(),parseMultiProductMGTBean.getApplyCount(),parseMultiProductMGTBean.getOffShelfCount(), parseMultiProductMGTBean.getNoPassCount());
                }
            }
            // Rows are removed even when no counts have been received; position is an int, so this
            // removes by index.
            ptrConfig.listViewData.remove(position);
            SupplierProductListAdapter supplierProductListAdapter=(SupplierProductListAdapter)adapter;
            supplierProductListAdapter.listData = ptrConfig.listViewData;
        }else if(flag==1){
            // Flips the cached mark to match the value that was sent, without reloading the list.
            if(((ProductMGTBean)ptrConfig.listViewData.get(position)).getIsNew()==1){
                ((ProductMGTBean)ptrConfig.listViewData.get(position)).setIsNew(0);
            }else{
                ((ProductMGTBean)ptrConfig.listViewData.get(position)).setIsNew(1);
            }
        }else if(flag==2){
            if(((ProductMGTBean)ptrConfig.listViewData.get(position)).getIsHot()==1){
                ((ProductMGTBean)ptrConfig.listViewData.get(position)).setIsHot(0);
            }else{
                ((ProductMGTBean)ptrConfig.listViewData.get(position)).setIsHot(1);
            }
        }
        // Every flag ends here, so the adapter always redraws from ptrConfig's rows.
        SupplierProductListAdapter supplierProductListAdapter=(SupplierProductListAdapter)adapter;
        supplierProductListAdapter.listData = ptrConfig.listViewData;
        adapter.notifyDataSetChanged();
    }

    public void onSuccessUpdateSupplierProuctList(ParseMultiProductMGTBean prodictMGTBean){

    }
    private void getResultOnItem2(String id,int isNew){
        // Type 0 sends the new-mark change, while type 2 deletes the item and ignores isNew.
        if(mFragmentType==0){
            presenter.updateSaleStatusNewPresenter(id,isNew);
        }else if(mFragmentType==2){
            presenter.batchDeletePresenter(id);
        }
    }
    private void getResultOnItem3(String id,int isHot){
        // Only type 0 sends a hot-mark change; other types do nothing.
        if(mFragmentType==0){
            presenter.updateSaleStatusHotPresenter(id,isHot);
        }
    }
    private void getResultOnItem4(String id){
        // Only type 0 deletes through this button.
        if(mFragmentType==0){
            presenter.batchDeletePresenter(id);
        }
    }
    @Override
    public void onOption1(Object data) {

    }

    @Override
    public void onOption2(Object data) {

    }

    @Override
    public void onOption3(TextView option, Object data) {

    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // All requests act on albumDirBean, the row stored by onOptionOnclick, whose id is sent as
        // a string.
        switch (id){
            case ORDER_CANCEL:
                getResultOnItem4(albumDirBean.getId()+"");
                break;
            case ORDER_DETAILS:
                getResultOnItem1(albumDirBean.getId()+"");
                break;
            case ORDER_MAILL:
                // Sends the inverse of the current mark: isHot 1 sends 0, and any other value
                // sends 1.
                getResultOnItem3(albumDirBean.getId()+"",albumDirBean.getIsHot()==1?0:1);
                break;
            case ORDER_CHAT:
                getResultOnItem2(albumDirBean.getId()+"",albumDirBean.getIsNew()==1?0:1);
                break;
            default:
                logUtils.logD("default");
        }
        // The popup closes after every click, including ids that fall to the default branch.
        mPwOption.dismiss();
    }
    @Override
    public void onOptionOnclick(int position,ProductMGTBean albumDirBean,View anchor) {
        this.position=position;
        this.albumDirBean=albumDirBean;
        showOptionPopupwindow(anchor);
    }
}
