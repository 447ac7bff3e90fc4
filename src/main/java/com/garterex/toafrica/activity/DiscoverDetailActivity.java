/*
 * Shows one discover item passed in through the intent and lets the user install it. initInfo
 * reads the parcelable item, initView fills the name, description and button from it, and a button
 * click asks the presenter to add the app for the logged-in user when it is not already installed.
 * addResult receives the outcome, closes the progress dialog and shows a success or failure toast.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.fragment.DiscoverFragment;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.DiscoverListBean;
import com.garterex.toafrica.presenter.DiscoverDetailPresenter;
import com.garterex.toafrica.view.IDiscoverDetailView;

public class DiscoverDetailActivity extends BaseActivity<DiscoverDetailPresenter> implements IDiscoverDetailView, View.OnClickListener {

    /**
     * Extra key shared with DiscoverListActivity, which puts the tapped item under it.
     */
    public static final String DISCOVER_DETAIL = "DiscoverDetail";
    private DiscoverListBean discoverListBean;

    private ImageView iv_title_back;
    private TextView tv_title_name;

    private ImageView iv_dd_logo;
    private TextView tv_dd_name;
    private TextView tv_dd_des;
    private Button bt_dd_operation;

    /**
     * Mirrors the item's install state; it gates whether a button click sends the add request.
     */
    private boolean isInstalled = false;

    @Override
    protected void initInfo() {
        // getExtras and the parcelable are used without null checks, so the intent must carry the
        // item under DISCOVER_DETAIL.
        discoverListBean = getIntent().getExtras().getParcelable(DISCOVER_DETAIL);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.discover_detail);
        initTitleView();

        iv_dd_logo = (ImageView) findViewById(R.id.iv_dd_logo);
        tv_dd_name = (TextView) findViewById(R.id.tv_dd_name);
        tv_dd_des = (TextView) findViewById(R.id.tv_dd_des);
        bt_dd_operation = (Button) findViewById(R.id.bt_dd_operation);

        bt_dd_operation.setOnClickListener(this);

        tv_dd_name.setText(discoverListBean.getLightAppName());
        tv_dd_des.setText(discoverListBean.getDescription());

        // The local int shadows the field; 0 maps to not installed and 1 to installed, while any
        // other value leaves the field false and the button with its layout text.
        int isInstalled = discoverListBean.getIsInstalled();
        switch (isInstalled) {
            case 0:
                this.isInstalled = false;
                bt_dd_operation.setText(R.string.discover_detail_install);
                break;
            case 1:
                this.isInstalled = true;
                bt_dd_operation.setText(R.string.discover_detail_installed);
                break;
        }
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.discover_detail_title);
    }

    @Override
    protected void initData() {
        presenter = new DiscoverDetailPresenter(this, layoutInflater);
    }

    @Override
    @Deprecated
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void addResult(BaseResultBean baseResultBean) {
        presenter.dismissProgressDialog();

        // Code 1 counts as success; a null result or any other code shows the failure toast.
        if (baseResultBean != null && baseResultBean.getCode() == 1) {
            // Clears the static isLoadData flag on DiscoverFragment after a successful install.
            DiscoverFragment.isLoadData = false;
            displayToast(R.string.discover_detail_toast_install_succes);
        } else {
            displayToast(R.string.discover_detail_toast_install_failure);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.bt_dd_operation:
                // When the item is already installed the button does nothing.
                if (!isInstalled) {
                    presenter.addAction(CommonConstants.getUserInfoBean().getId(), CommonConstants.getUserInfoBean().getUserName(),
                            discoverListBean.getAppKey(), discoverListBean.getId());
                }
                break;
        }
    }

}
