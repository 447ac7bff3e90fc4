/*
 * Shows the payment log screen by setting the payment_log_activity layout; the info, data, title
 * and list-adapter hooks from BaseActivity do nothing here.
 */
package com.garterex.toafrica.activity;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.PaymentLogActivityPresenter;

public class PaymentLogActivity extends BaseActivity<PaymentLogActivityPresenter>{
    @Override
    protected void initView() {
        setContentView(R.layout.payment_log_activity);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initInfo() {

    }

    @Override
    protected void initTitleView() {

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }
}
