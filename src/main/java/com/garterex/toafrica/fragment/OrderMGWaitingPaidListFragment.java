/*
 * Pending-payment order list. initData creates the presenter on first use and requests orders with
 * the status string "pending". resultDataHandle binds the non-empty list returned by the base
 * class to lv_om_common through an OrderMGPendingPaymentAdapter.
 */
package com.garterex.toafrica.fragment;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.OrderMGPendingPaymentAdapter;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.presenter.OrderMGWaitingPaidListFragmentPresenter;
import com.garterex.toafrica.view.IOrderMGWaitingPaidListFragmentView;

import java.util.List;

/**
 * 订单管理待付款编目
 */
public class OrderMGWaitingPaidListFragment
        extends
        OrderMGBaseFragment<OrderMGWaitingPaidListFragmentPresenter>
        implements IOrderMGWaitingPaidListFragmentView {

    @Override
    protected void setTitleText() {
        tv_title_name.setText(getResources().getString(
                R.string.order_management_titel_nopaid));
    }

    @Override
    protected void initData() {
        // The presenter is created only once, so later starts reuse it and just send the request
        // again.
        if (null == presenter) {
            presenter = new OrderMGWaitingPaidListFragmentPresenter(this,
                    layoutInflater);
        }
        presenter.obtainData("pending");
    }

    @Override
    public void resultDataHandle(List<OrderMGCommonBean> listData) {
        // Each result builds a fresh adapter that replaces the previous one, instead of updating
        // the old one.
        OrderMGPendingPaymentAdapter adapter = new OrderMGPendingPaymentAdapter(
                layoutInflater, listData) {
            @Override
            public void onClickDetailButton(int ID) {

            }
        };
        lv_om_common.setAdapter(adapter);
    }
}
