/*
 * Order-management summary screen with a title bar and one row per order state, each row showing a
 * count. initView finds the rows and their count views and registers this fragment as their click
 * listener. initData creates a presenter and requests the summary for the current user id sent as
 * a string. obtainDataResult fills the counts when the code is 1 and shows a failure toast
 * otherwise; a null data object shows an empty toast instead. Row and back clicks are forwarded as
 * the fixed numbers 1 to 7 to the OrderManagemetFragmentOnclickLisener passed to its setter.
 */
package com.garterex.toafrica.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.OrderManagementBean;
import com.garterex.toafrica.model.bean.ParseMultiOrderManagementBean;
import com.garterex.toafrica.presenter.OrderManagementFragmentPresenter;
import com.garterex.toafrica.view.IOrderManagementView;

/**
 * 订单管理fragment
 */
public class OrderManagementFragment extends BaseFragment<OrderManagementFragmentPresenter> implements
        View.OnClickListener, IOrderManagementView {

    private LinearLayout ll_order_manament;

    private TextView tv_title_back;

    private TextView tv_title_name;
    private ImageView iv_title_back;
    private RelativeLayout rl_title_back;


    private RelativeLayout rl_om_part_unpid;

    private TextView tv_om_part_unpid;

    private RelativeLayout rl_om_part_payment;

    private TextView tv_om_part_payment;

    private RelativeLayout rl_om_awaiting_receiving;

    private RelativeLayout rl_om_shipped;

    private TextView tv_om_shipped;

    private TextView tv_om_awaiting_receiving;

    private RelativeLayout rl_om_success;

    private TextView tv_om_complete;

    private RelativeLayout rl_om_cancel;

    private TextView tv_om_cancel;

    /**
     * Every click on this screen goes to this listener without a null check, so it has to be set
     * before any row or the back area can be tapped.
     */
    private OrderManagemetFragmentOnclickLisener onClickLisener;

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(
                R.layout.order_management_fragment,
                viewGroup, false);
        // The title views are bound first; the back label and the orders title come from string
        // resources.
        initTitleView(view);
        ll_order_manament = (LinearLayout) view
                .findViewById(R.id.ll_order_manament);
        rl_om_part_unpid = (RelativeLayout) view
                .findViewById(R.id.rl_om_part_unpid);
        tv_om_part_unpid = (TextView) view
                .findViewById(R.id.tv_om_part_unpid);
        rl_om_part_payment = (RelativeLayout) view
                .findViewById(R.id.rl_om_part_payment);
        tv_om_part_payment = (TextView) view
                .findViewById(R.id.tv_om_part_payment);
        rl_om_shipped = (RelativeLayout) view
                .findViewById(R.id.rl_om_shipped);
        tv_om_shipped = (TextView) view
                .findViewById(R.id.tv_om_shipped);
        rl_om_awaiting_receiving = (RelativeLayout) view
                .findViewById(R.id.rl_om_awaiting_receiving);
        tv_om_awaiting_receiving = (TextView) view
                .findViewById(R.id.tv_om_awaiting_receiving);
        rl_om_success = (RelativeLayout) view
                .findViewById(R.id.rl_om_success);
        // The complete-count view uses the id tv_om_success, matching its row rl_om_success.
        tv_om_complete = (TextView) view.findViewById(R.id.tv_om_success);
        rl_om_cancel = (RelativeLayout) view.findViewById(R.id.rl_om_cancel);
        tv_om_cancel = (TextView) view.findViewById(R.id.tv_om_cancel);
        // These six rows get this fragment as their listener here; the title back area is
        // registered in initTitleView.
        rl_om_part_unpid.setOnClickListener(this);
        rl_om_part_payment.setOnClickListener(this);
        rl_om_shipped.setOnClickListener(this);
        rl_om_awaiting_receiving.setOnClickListener(this);
        rl_om_success.setOnClickListener(this);
        rl_om_cancel.setOnClickListener(this);
        return view;
    }

    protected void initTitleView(View view) {
        iv_title_back = (ImageView) view.findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
        tv_title_back = (TextView) view.findViewById(R.id.tv_title_back);
        rl_title_back = (RelativeLayout) view.findViewById(R.id.rl_title_back);
        tv_title_back.setText(getResources().getString(R.string.order_management_titel_back));
        tv_title_name.setText(getResources().getString(R.string.order_management_titel_orders));
        rl_title_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Each call makes a new presenter that replaces any earlier one.
        presenter = new OrderManagementFragmentPresenter(this, layoutInflater);
        // Appending an empty string turns the numeric id into text; for example, 42 becomes "42".
        presenter.obtainData(CommonConstants.getUserInfoBean().getId() + "");
    }

    @Override
    public void obtainDataResult(
            ParseMultiOrderManagementBean parseResultData) {
        // Only code 1 counts as success; null or any other code shows the failure toast and leaves
        // the counts as they were.
        if (null != parseResultData
                && parseResultData.getCode() == 1) {
            setData(parseResultData.getData());
        } else {
            displayToastXListViewGetDataFailure();
        }
    }

    /**
     * A null summary shows the empty toast and returns before any count view changes. Otherwise
     * each count is written as text; for example, a payment number of 3 shows "3".
     */
    private void setData(OrderManagementBean orderManagementBean) {
        if (null == orderManagementBean) {
            displayToast(R.string.obtain_data_empty);
            return;
        }
        // 等待付款
        tv_om_part_unpid.setText(orderManagementBean.getPaymentNum() + "");
        // 等待部分付款
        tv_om_part_payment.setText(0 + "");
        // 等待发出
        tv_om_shipped.setText(orderManagementBean.getPrepareNum() + "");
        // 等待接收
        tv_om_awaiting_receiving.setText(orderManagementBean.getShipNum() + "");
        // 完成订单
        tv_om_complete.setText(orderManagementBean.getCompleteNum() + "");
        // 取消订单
        tv_om_cancel.setText(orderManagementBean.getCancelNum() + "");
    }

    @Override
    public void onClick(View v) {
        // Each row maps to a fixed number: unpaid 1, partial payment 2, shipped 3, awaiting
        // receiving 4, complete 5 and cancel 6. The back area calls onTitleBackClick with 7
        // instead, and any other id is ignored.
        int i = v.getId();
        if (i == R.id.rl_om_part_unpid) {
            onClickLisener.onOrderManagemetFragmentClick(1);
        } else if (i == R.id.rl_om_part_payment) {
            onClickLisener.onOrderManagemetFragmentClick(2);
        } else if (i == R.id.rl_om_shipped) {
            onClickLisener.onOrderManagemetFragmentClick(3);
        } else if (i == R.id.rl_om_awaiting_receiving) {
            onClickLisener.onOrderManagemetFragmentClick(4);
        } else if (i == R.id.rl_om_success) {
            onClickLisener.onOrderManagemetFragmentClick(5);
        } else if (i == R.id.rl_om_cancel) {
            onClickLisener.onOrderManagemetFragmentClick(6);
        } else if (i == R.id.rl_title_back) {
            onClickLisener.onTitleBackClick(7);
        }
    }

    /**
     * The host has to call this before clicks arrive; a later call replaces the earlier listener.
     */
    public void setOrderManagemetFragmentOnclickLisener(
            OrderManagemetFragmentOnclickLisener lisener) {
        this.onClickLisener = lisener;
    }

    /**
     * OrderMGBaseFragment holds the same callback type and sends onTitleBackClick(0) from its own
     * back area, so 0 comes from a list screen and 7 from this summary.
     */
    public interface OrderManagemetFragmentOnclickLisener {
        void onOrderManagemetFragmentClick(int id);
        void onTitleBackClick(int id);
    }
}
