/*
 * Order-management list screen for shipped orders that sets the shipped title on the shared base
 * layout and leaves initData to the base class behaviour.
 */
package com.garterex.toafrica.fragment;

import com.garterex.toafrica.R;
import com.garterex.toafrica.presenter.OrderMGWaitingPaidListFragmentPresenter;

/**
 * 订单管理待发货编目
 */
public class OrderMGShippedListFragment extends
        OrderMGBaseFragment<OrderMGWaitingPaidListFragmentPresenter> {

    @Override
    protected void setTitleText() {
        tv_title_name.setText(getResources().getString(
                R.string.order_management_titel_shipped));
    }

    @Override
    protected void initData() {
        super.initData();
    }

}
