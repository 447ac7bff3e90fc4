/*
 * Base for the order-management list screens. It inflates a shared layout holding a divider-less
 * ListView and a title bar, and leaves the title text and the list binding to subclasses through
 * setTitleText and resultDataHandle. onStart calls initData each time the fragment starts, but
 * only once a presenter exists. obtainDataResult first dismisses the progress dialog. It then
 * shows a failure toast unless the code is 1, and an empty toast for a null or empty list;
 * otherwise it passes the list to resultDataHandle. Taps on the title back area go to the listener
 * set through setOrderCompletedFragmentOnclickLisener, with id 0.
 */
package com.garterex.toafrica.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.ParseMultiOrderMGCommonBean;
import com.garterex.toafrica.view.IOrderMGCommonFragmentView;

import java.util.List;

/**
 * 订单管理界面父类fragment
 */
public class OrderMGBaseFragment<P extends BasePresenter<?, ?, ?>> extends
        BaseFragment<P> implements IOrderMGCommonFragmentView,
        View.OnClickListener {

    protected ListView lv_om_common;

    protected TextView tv_title_back;

    protected TextView tv_title_name;
    private RelativeLayout rl_title_back;
    private View view;

    /**
     * onClick calls this without a null check, so it has to be set before the back area can be
     * tapped.
     */
    protected OrderManagementFragment.OrderManagemetFragmentOnclickLisener onClickLisener;

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        view = layoutInflater.inflate(
                R.layout.order_management_common_fragment, viewGroup, false);
        lv_om_common = (ListView) view.findViewById(R.id.lv_om_common);
        lv_om_common.setDividerHeight(0);
        // initTitleView reads from the view field, so it must run after the inflate above.
        initTitleView();
        return view;
    }

    protected void initTitleView() {
        tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
        tv_title_back = (TextView) view.findViewById(R.id.tv_title_back);
        rl_title_back = (RelativeLayout) view.findViewById(R.id.rl_title_back);
        tv_title_back.setText(getResources().getString(R.string.order_management_titel_orders));
        // This subclass hook runs after the title views are found, so overrides can use
        // tv_title_name.
        setTitleText();
        rl_title_back.setOnClickListener(this);
    }

    protected void setTitleText() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start with a presenter already in place runs initData again, so data is requested
        // again whenever the screen comes back.
        if (null != presenter) {
            initData();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    public void setOrderCompletedFragmentOnclickLisener(OrderManagementFragment.OrderManagemetFragmentOnclickLisener onClickLisener) {
        this.onClickLisener = onClickLisener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_title_back) {
            onClickLisener.onTitleBackClick(0);
        }
    }

    @Override
    public void obtainDataResult(ParseMultiOrderMGCommonBean parseResultData) {
        presenter.dismissProgressDialog();
        if (null != parseResultData
                && parseResultData.getCode() == 1) {
            List<OrderMGCommonBean> listData = parseResultData.getDataList();
            // An empty result stops here with a toast and leaves any adapter already set on the
            // list as it was.
            if (null == listData || listData.size() == 0) {
                displayToast(R.string.obtain_data_empty);
                return;
            }
            resultDataHandle(listData);
        } else {
            displayToast(R.string.xlistview_toast_get_data_failure);
        }
    }

    /**
     * Does nothing by default; subclasses override it to bind the non-empty list to lv_om_common.
     */
    public void resultDataHandle(List<OrderMGCommonBean> listData) {

    }
}
