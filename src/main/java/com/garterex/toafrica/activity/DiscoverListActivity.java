/*
 * Lists discover items for the logged-in user and opens a detail screen for the tapped one.
 * initData creates the presenter and requests the list, or opens phone login when no user is
 * stored. discoverListResult closes the progress dialog and, on success, puts the returned items
 * into a new adapter on the list view. A tap reads the item back from that adapter and passes it
 * as a parcelable to DiscoverDetailActivity.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.DiscoverListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.DiscoverListBean;
import com.garterex.toafrica.model.bean.ParseMultiDiscoverListBean;
import com.garterex.toafrica.presenter.DiscoverListPresenter;
import com.garterex.toafrica.view.IDiscoverListView;

public class DiscoverListActivity extends BaseActivity<DiscoverListPresenter> implements IDiscoverListView, AdapterView.OnItemClickListener,
        View.OnClickListener {

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private ListView lv_discoverlist;


    @Override
    protected void initView() {
        setContentView(R.layout.discover_list);
        initTitleView();

        lv_discoverlist = (ListView) findViewById(R.id.lv_discoverlist);
        lv_discoverlist.setOnItemClickListener(this);

    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.discover_list_title);
    }

    @Override
    protected void initData() {
        presenter = new DiscoverListPresenter(this, layoutInflater);
        obtainDiscoverListData();
    }

    @Override
    protected void initInfo() {

    }


    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    private void obtainDiscoverListData() {
        // With no stored user no request is made, so the list stays without an adapter while login
        // opens.
        if (CommonConstants.getUserInfoBean() != null) {
            presenter.obtainData(CommonConstants.getUserInfoBean().getId());
        } else {
            toLogin();
        }
    }

    private void toLogin() {
        Intent intent = new Intent(this, UserLoginByPhoneActivity.class);
        startActivity(intent);
    }

    @Override
    public void discoverListResult(ParseMultiDiscoverListBean pmDiscoverListBean) {
        presenter.dismissProgressDialog();

        // Code 1 counts as success; each successful result sets a new adapter, replacing any
        // earlier one.
        if (pmDiscoverListBean != null && pmDiscoverListBean.getCode() == 1) {
            DiscoverListAdapter discoverListAdapter = new DiscoverListAdapter(layoutInflater, pmDiscoverListBean.getDataList());
            lv_discoverlist.setAdapter(discoverListAdapter);
        } else {
            displayToastGetDataFailure();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.lv_discoverlist:
                // The item comes from the adapter set in discoverListResult and is stored under
                // DISCOVER_DETAIL, the key DiscoverDetailActivity.initInfo reads.
                DiscoverListBean discoverListBean = (DiscoverListBean) lv_discoverlist.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable(DiscoverDetailActivity.DISCOVER_DETAIL, discoverListBean);
                Intent intent = new Intent(this, DiscoverDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
        }

    }

}
