/*
 * Shows a pull-to-refresh list of a supplier's orders for one status, chosen by an integer type,
 * and sends row buttons and a popup menu to the detail, delivery, receivables and contact screens.
 * Loading runs in a loop: initData creates the presenter and starts a pull-down refresh, ptrConfig
 * calls back obtainUpdateData, and the presenter answers through onSuccessUpdateSupplierOrderList
 * or onFailUpdateSupplierOrderList. Row data reaches the popup through view tags: onOption3 tags
 * the tapped TextView, showOptionPopupwindow copies that tag onto the popup's content view, and
 * onClick reads it back. Screens started for a result trigger a reload when they report a change,
 * and onUpdateCount passes the status counts to the view given through setSupplierOrderView.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.SimpleContactSupplierActivity;
import com.garterex.toafrica.activity.SupplierOrderDetailActivity;
import com.garterex.toafrica.activity.SupplierUncompletedOrderDeliveryActivity;
import com.garterex.toafrica.activity.SupplierUncompletedOrderDetailActivity;
import com.garterex.toafrica.activity.SupplierUncompletedOrderReceivablesActivity;
import com.garterex.toafrica.adapter.SupplierOrderListAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.PageInfo;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.framework.view.SupplierOrderOptionPopupWindowFactory;
import com.garterex.toafrica.framework.view.ptr.config.PullToRefreshListViewConfig;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView;
import com.garterex.toafrica.model.bean.SupplierOrderListItemBean;
import com.garterex.toafrica.model.bean.SupplierOrderListResultBean;
import com.garterex.toafrica.presenter.SupplierOrderManagementPresenter;
import com.garterex.toafrica.view.ISupplierOrderManagementView;
import com.garterex.toafrica.view.ISupplierOrderView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 供应商--订单管理界面的使用的Fragment的构造类, 因为 待确认 - 待收款 - 已完成 - 已取消 - 的订单的UI界面布局都是一样的(只是上面的按钮动作稍微不同),
 * 因此都使用同一个Fragment, 但在展示的时候需要判断传递进来的 fragmentType(int)
 */
public class SupplierOrderManagementFragment extends BaseFragment<SupplierOrderManagementPresenter>
        implements ISupplierOrderManagementView, PullToRefreshListViewConfig.OnPtrUpateListener {

    private static final String TAG = "SupplierOrderManagementFragment";
    /**
     * Key for the type in the arguments Bundle, written in newInstance and read back in onCreate.
     */
    private static final String ARG_FRAGMENT_TYPE = "fragmentType";
    /**
     * One logger per fragment instance, tagged with TAG.
     */
    private LogUtils logUtils = LogUtils.newInstance(TAG);

    /** 上拉下拉刷新PullToRefreshListView控件 */
    private PullToRefreshListView ptrListView;
    /** PullToRefreshListView控件的实际的ListView控件 */
    private ListView originListView;
    /** PullToRefreshListView控件的工具类 */
    private PullToRefreshListViewConfig ptrConfig;

    /**
     * 当前Fragment的类型, 如果为0, 则属于待确认的订单, 如果为1, 则为待收款的订单, 如果为2, 则为已完成的订单, 如果为3, 则为已取消的订单
     */
    private int mFragmentType = 0;

    /** ListView控件展示列表的适配器 */
    private SupplierOrderListAdapter adapter;
    /** 订单列表的网络请求返回的对象 */
    private SupplierOrderListResultBean supplierOrderListResultBean;
    /** 出现的更多按钮操作的弹出的PopupWindow界面的工厂类 */
    private SupplierOrderOptionPopupWindowFactory mPopupFactory;
    /** 出现的更多按钮操作的弹出的PopupWindow界面 */
    private PopupWindow mPwOption;

    /**
     * The type is kept in a field and in the arguments Bundle, so it survives recreation. 0 means
     * pending, 1 means awaiting payment, 2 means completed and 3 means cancelled.
     */
    public static SupplierOrderManagementFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_FRAGMENT_TYPE, type);
        SupplierOrderManagementFragment fragment = new SupplierOrderManagementFragment();
        // The setter makes the type usable at once, and the Bundle copy is what onCreate reads
        // when only the arguments are kept.
        fragment.setFragmentType(type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives the four status counts in onUpdateCount; onUpdateCount does not check it for null,
     * so it must be set before the presenter reports counts.
     */
    private ISupplierOrderView supplierOrderView;

    public void setSupplierOrderView(ISupplierOrderView supplierOrderView) {
        this.supplierOrderView = supplierOrderView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        logUtils.logD("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Falls back to the current field value when the key is missing. The type is restored
        // before super.onCreate runs, so it is already set when the base class continues its
        // setup.
        if (null != getArguments()) {
            mFragmentType = getArguments().getInt(ARG_FRAGMENT_TYPE, mFragmentType);
        }
        super.onCreate(savedInstanceState);
        logUtils.logD("onCreate");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        logUtils.logD("onSaveInstanceState");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        logUtils.logD("initView");
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.supplier_order_management_fragment, container, false);
        ButterKnife.bind(this, v);
        // Both helpers read the inflated view v and layoutInflater, so they must run after
        // inflation. The popup is built after the list.
        initPtrListView();
        // 初始化PopupWindow
        initPopup();
        return v;
    }

    private void initPopup() {
        // The factory gets the fragment type so its options fit this status. The fragment is also
        // passed in, and its onClick handles the option ids.
        mPopupFactory = new SupplierOrderOptionPopupWindowFactory(layoutInflater, this, mFragmentType);
        mPwOption = mPopupFactory.newPopupWindow();
    }

    @Override
    protected void initData() {
        super.initData();
        logUtils.logD("initData");
        // The presenter is created here, after the views. obtainUpdateData skips the request while
        // presenter is null, so the first real load is the refresh started on the next line.
        presenter = new SupplierOrderManagementPresenter(this, layoutInflater);
        onPullDownToRefreshData();
    }

    private void initPtrListView() {
        // 使用PullToRefreshListViewConfig类初始化当前界面的PullToRefreshListView控件
        ptrConfig = new PullToRefreshListViewConfig();
        // initPtr registers this fragment as the update listener, so pull gestures end up in
        // obtainUpdateData.
        ptrListView = (PullToRefreshListView) ptrConfig.initPtr(v, layoutInflater, this);
        originListView = (ListView) ptrListView.getRefreshableView();
        // 设置对ListView控件点击的监听操作
        ptrListView.setOnItemClickListener(this);
    }

    /**
     * 获取需要更新的数据 在 下拉刷新PullDownToRefresh 和 上拉刷新 PullUpToRefresh
     * 方法里边都会默认调用该方法
     */
    @Override
    public void obtainUpdateData() {
        if (null != presenter) {
            // ptrConfig owns pageIndex and moves it between pull-down and pull-up. The type picks
            // which status list the presenter asks for.
            presenter.getSupplierOrderList(mFragmentType, ptrConfig.pageIndex);
        }
    }

    /**
     * 控件刷新完成后调用
     */
    @Override
    public void onRefreshCompleted() {
        ptrConfig.onRefreshComplete();
    }

    /**
     * PullDownToRefresh 方法内部会调用 obtainUpdateData 方法
     */
    @Override
    public void onPullDownToRefreshData() {
        // null is passed as the refresh view; the call reloads the list through obtainUpdateData.
        ptrConfig.onPullDownToRefresh(null);
    }

    /**
     * PullUpToRefresh 方法内部会调用 obtainUpdateData 方法
     */
    @Override
    public void onPullUpToLoadData() {
        ptrConfig.onPullUpToRefresh(null);
    }

    /**
     * ISupplierOrderManagementView 供应商订单列表网络请求成功后调用
     */
    @Override
    public void onSuccessUpdateSupplierOrderList(SupplierOrderListResultBean supplierOrderListResultBean) {
        logUtils.logD("onSuccessUpdateSupplierOrderList : " + supplierOrderListResultBean.toString());

        // Keeps the latest response in a field; only this assignment touches it here.
        this.supplierOrderListResultBean = supplierOrderListResultBean;

        List<SupplierOrderListItemBean> results = supplierOrderListResultBean.getOrderList();
        PageInfo pageInfo = supplierOrderListResultBean.getPage();
        // ptrConfig merges the new page into the rows it has already loaded, using pageInfo, and
        // returns the full list to show, which is cast back to the item type.
        List<SupplierOrderListItemBean> listData = (List<SupplierOrderListItemBean>) ptrConfig.processObtainUpdtaData(results, pageInfo);

        // The toast also appears when the whole list is empty, not only when paging runs out.
        if (null == listData || listData.size() <= 0) {
            displayToast("No more data.");
        }
        // 处理用来展示的 ListView 控件
        if (null == adapter) {
            adapter = new SupplierOrderListAdapter(layoutInflater, listData, mFragmentType, this);
            ptrListView.setAdapter(adapter);
        } else {
            adapter.listData = listData;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpdateCount(SupplierOrderListResultBean supplierOrderListResultBean) {
        // The counts are passed in type order: pending (0), unfinished (1), complete (2) and
        // cancelled (3).
        supplierOrderView.updateAllInfo(supplierOrderListResultBean.getPendingCount(), supplierOrderListResultBean.getUnfinishedCount(), supplierOrderListResultBean.getCompleteCount(), supplierOrderListResultBean.getCancelCount());
    }

    /**
     * 供应商订单列表网络请求失败后调用
     */
    @Override
    public void onFailUpdateSupplierOrderList(String message, IOException e) {
        logUtils.logD("onFailUpdateSupplierOrderList : " + e.getMessage() + " , message : " + message);
        // Only a toast is shown here; the list keeps whatever rows it had.
        displayToast("Operation failed, please try again.");
    }

    /**
     * 如果是 待收款 订单的Option1按钮点击 > Receivables 操作, 其他类型的订单无操作
     */
    @Override
    public void onOption1(Object obj) {
        // Only awaiting-payment orders react; for this option obj is the order code as a String.
        if (mFragmentType == 1) {
            displayToast("未完成的订单的Receivable操作");
            Intent intent = new Intent(getActivity(), SupplierUncompletedOrderReceivablesActivity.class);
            intent.putExtra("BootModeActivityKey", "BootModeActivityValueResult");
            intent.putExtra(SupplierUncompletedOrderReceivablesActivity.BUNDLE_KEY_ORDER_CODE, (String) obj);
            // Request code 7993 is matched in onActivityResult, which reloads only if the
            // receivables flag came back true.
            startActivityForResult(intent, 7993);
        }
    }

    /**
     * 如果是 待确认 的订单的的Option2按钮点击 > 接单 如果是 待收款 订单的Option2按钮点击 > Delivery 操作
     * 如果是 已完成 订单的Option2按钮点击 > 订单详情; 如果是 已取消 订单的Option2按钮点击 > no more...
     */
    @Override
    public void onOption2(Object obj) {
        if (mFragmentType == 0) {
            // For this option obj is a map of Integer values. For example, {userId=5, orderId=42}
            // unboxes to the ints 5 and 42.
            Map<String, Integer> maps = (Map<String, Integer>) obj;
            final int userId = maps.get("userId");
            final int orderId = maps.get("orderId");
            logUtils.logD("userId : " + userId + " , orderId : " + orderId);
            // 待确认 > 接单
            // 直接跳转到订单的详情界面
            Intent intent = new Intent(getActivity(), SupplierOrderDetailActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("orderId", orderId);
            // Code 12345 reloads the list in onActivityResult when the result code is 1 or 2.
            startActivityForResult(intent, 12345);
        } else if (mFragmentType == 1) {
            // 待收款 > Delivery > Confirm Delivery
            Map<String, Integer> maps = (Map<String, Integer>) obj;
            final int userId = maps.get("userId");
            final int orderId = maps.get("orderId");
            logUtils.logD("userId : " + userId + " , orderId : " + orderId);
            // 跳转到 Confirm Delivery Screen
            Intent intent = new Intent(getActivity(), SupplierUncompletedOrderDeliveryActivity.class);
            intent.putExtra("BootModeActivityKey", "BootModeActivityValueResult");
            intent.putExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_USERID, userId);
            intent.putExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_ORDERID, orderId);
            // Code 7991 reloads the list in onActivityResult when the delivery flag comes back
            // true.
            startActivityForResult(intent, 7991);
        } else if (mFragmentType == 2) {
            // 已完成的订单 > 订单详情(不可再收款/发货)
            Map<String, Integer> maps = (Map<String, Integer>) obj;
            final int userId = maps.get("userId");
            final int orderId = maps.get("orderId");
            logUtils.logD("userId : " + userId + " , orderId : " + orderId);
            Intent intent = new Intent(getActivity(), SupplierUncompletedOrderDetailActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("orderId", orderId);
            intent.putExtra("is_recevable_and_deliverable", false);
            // Code 12346 is shared with the detail screens opened from the popup in onClick, and
            // it is handled the same way as 12345.
            startActivityForResult(intent, 12346);
        }
    }

    /**
     * 待确认 / 待收款 / 已完成 / 已取消 的订单的 More... 操作, 弹出选项PopupWindow
     */
    @Override
    public void onOption3(TextView tv, Object obj) {
        Map<String, Integer> maps = (Map<String, Integer>) obj;
        final Integer userId = maps.get("userId");
        final Integer orderId = maps.get("orderId");
        logUtils.logD("===> opt3 : userId : " + userId + " , orderId : " + orderId);
        // 将当前的数据容器传递到当前选中的TextView的Tag里边
        tv.setTag(maps);
        // These branches only log; every type shows the same popup built for this fragment's type.
        if (mFragmentType == 0) {
            logUtils.logD("等待确认的订单的More操作");
        } else if (mFragmentType == 1) {
            logUtils.logD("未完成的订单的More操作");
        } else if (mFragmentType == 2) {
            logUtils.logD("已完成的订单的More操作");
        } else if (mFragmentType == 3) {
            logUtils.logD("已取消的订单的More操作");
        }
        showOptionPopupwindow(tv);
    }

    /**
     * 显示选项pop
     */
    @Override
    public void showOptionPopupwindow(View currentClickedTv) {
        if (null != mPwOption) {
            // 设置一下TAG 保持和菜单的TAG一样
            mPwOption.getContentView().setTag(currentClickedTv.getTag());

            final int screenHeight = getScreenHeight();
            int pos[] = new int[2];
            // 获取本控件在屏幕中的位置
            currentClickedTv.getLocationOnScreen(pos);

            // 已显示则隐藏; 控件靠近屏幕底部时向上弹出
            if (mPwOption.isShowing()) {
                mPwOption.dismiss();
            } else {
                // pos[1] is the top of the view on screen. With a 1920 px screen the limit is
                // 1632, so a 60 px view at y=1700 opens the popup with a y offset of -240, and
                // higher views open it just below.
                if (pos[1] > screenHeight * 0.85) {
                    mPwOption.showAsDropDown(currentClickedTv, 0, -4 * currentClickedTv.getHeight());
                } else {
                    mPwOption.showAsDropDown(currentClickedTv);
                }
            }
        } else {
            // If the popup is missing it is rebuilt from the factory, and the method calls itself
            // once more to show it.
            mPwOption = mPopupFactory.newPopupWindow();
            showOptionPopupwindow(currentClickedTv);
        }
    }

    /**
     * 供应商撤销订单完成后调用
     */
    @Override
    public void onCancelOrderCompleted() {
        // A full reload from the first page removes the cancelled order and refreshes the list.
        onPullDownToRefreshData();
    }

    /**
     * 供应撤销订单失败后调用
     */
    @Override
    public void onFailToCancelOrder() {
        displayToast("Fail to cancel order.");
    }

    /**
     * 供应商 > 订单管理 > MoreOption 弹出的PopupWindow中各选项的点击
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This is the map of the row whose More was tapped. supplierUserName is read from the same
        // map and is null when that key is absent.
        Map maps = (Map) mPwOption.getContentView().getTag();
        final Integer userId = (Integer) maps.get("userId");
        final Integer orderId = (Integer) maps.get("orderId");
        String supplierUserName = (String) maps.get("supplierUserName");

        logUtils.logD(" ===> onClick : userId : " + userId + " , orderId : " + orderId);
        switch (v.getId()) {
            case R.id.tv_cancel:
                logUtils.logD("order cancel");
                // Only pending orders can be cancelled here; for other types the option just
                // closes the popup.
                if (mFragmentType == 0) {
                    presenter.cancelOrder((Integer) maps.get("orderId"));
                }
                break;
            case R.id.tv_order_detail:
                logUtils.logD("order details");
                // 订单详情
                if (mFragmentType == 0) {
                    Intent intent = new Intent(getActivity(), SupplierOrderDetailActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("orderId", orderId);
                    startActivityForResult(intent, 12345);
                } else if (mFragmentType == 1) {
                    Intent intent = new Intent(getActivity(), SupplierUncompletedOrderDetailActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("orderId", orderId);
                    startActivityForResult(intent, 12346);
                } else if (mFragmentType == 2) {
                    Intent intent = new Intent(getActivity(), SupplierUncompletedOrderDetailActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("is_recevable_and_deliverable", false);
                    startActivityForResult(intent, 12346);
                } else if (mFragmentType == 3) {
                    Intent intent = new Intent(getActivity(), SupplierUncompletedOrderDetailActivity.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("is_recevable_and_deliverable", false);
                    startActivityForResult(intent, 12346);
                }
                break;
            // Chat only logs, and then the popup is closed.
            case R.id.tv_chat:
                logUtils.logD("order chat");
                break;
            case R.id.tv_maill:
                logUtils.logD("order mail");
                // userId is unboxed here, so the row map must hold a userId for the mail option.
                startActivity(SimpleContactSupplierActivity.newStartIntentFromSupplierOrderMailContact(getActivity(), supplierUserName, userId.intValue()));
                break;
            default:
                logUtils.logD("default");
                break;
        }
        // Every option, including unknown ids, closes the popup afterwards.
        mPwOption.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 and 2 mean the detail screen changed the order; any other code leaves the
        // list as it is.
        if (12345 == requestCode) {
            switch (resultCode) {
                case 1:
                case 2:
                    onPullDownToRefreshData();
                    break;
            }
        } else if (12346 == requestCode) {
            switch (resultCode) {
                case 1:
                case 2:
                    onPullDownToRefreshData();
                    break;
            }
        } else if (7993 == requestCode) {
            // The flag defaults to false, so a result without it does not reload the list.
            boolean isComfirmReceivables = data.getBooleanExtra(SupplierUncompletedOrderReceivablesActivity.BUNDLE_KEY_RECEIVABLES_OPERAION, false);
            logUtils.logD("====> isComfirmReceivables : " + isComfirmReceivables);
            if (isComfirmReceivables) {
                onPullDownToRefreshData();
            }
        } else if (7991 == requestCode) {
            boolean isDeliveryProducts = data.getBooleanExtra(SupplierUncompletedOrderDeliveryActivity.BUNDLE_KEY_DELIVERY_OPERAION, false);
            logUtils.logD("====> isDeliveryProducts : " + isDeliveryProducts);
            if (isDeliveryProducts) {
                onPullDownToRefreshData();
            }
        }
    }

    public int getFragmentType() {
        return mFragmentType;
    }

    public void setFragmentType(int fragmentType) {
        this.mFragmentType = fragmentType;
    }

}
