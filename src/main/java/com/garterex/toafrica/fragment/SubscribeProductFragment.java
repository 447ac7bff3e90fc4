/*
 * Shows products for subscription channel type 2 as a grid, a no-data panel or a subscribe prompt,
 * and all three stay hidden until the first check result. initData creates the presenter and
 * checks the subscription right away. A success code with both isSubscribe and status equal to 1
 * requests the first 20 items, and any other answer shows the prompt. Each list result replaces
 * the grid's adapter and shows either the grid or the no-data panel, depending on whether items
 * came back. Tapping the no-data panel, or returning from SubscribeActivity with RESULT_OK, runs
 * the check again.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.ProductDetailActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.activity.UserLoginByPhoneActivity;
import com.garterex.toafrica.adapter.HomeGridListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiProductListBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.ProductsListBeen;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

public class SubscribeProductFragment extends BaseFragment<SubscribePresenter>
        implements
        ISubscribeView {

    private MyGridView gv_products;
    private TextView tv_subName, tv_subDesc, tv_subSend;
    private LinearLayout ll_subscribe_container, ll_noData;

    /**
     * Channel type; onClick and onActivityResult pass the literal 2 instead of reading this field.
     */
    private int type = 2;

    private HomeGridListAdapter adapter;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // The layout is inflated with layoutInflater and stored in v before the helpers run, since
        // each helper finds its views in v.
        v = layoutInflater.inflate(R.layout.subscribe_product_fragment, null, false);
        initSubscribeEntry();
        initFragmentView();
        initTab();
        return v;
    }

    private void initSubscribeEntry() {
        tv_subName = (TextView) v.findViewById(R.id.tv_subscribe_name);
        tv_subName.setText(R.string.subscribe_name_product);
        tv_subDesc = (TextView) v.findViewById(R.id.tv_subscribe_desc);
        tv_subDesc.setText(R.string.subscribe_desc_product);
        tv_subSend = (TextView) v.findViewById(R.id.tv_subscribe_send);
        tv_subSend.setOnClickListener(this);
        ll_subscribe_container = (LinearLayout) v.findViewById(R.id.ll_subscribe_container);
        // Hidden at start, so only the empty layout shows until updateSubscribeCheck picks a
        // state.
        ll_subscribe_container.setVisibility(View.GONE);
    }

    private void initFragmentView() {
        gv_products = (MyGridView) v.findViewById(R.id.gv_subscribe_product);
        gv_products.setOnItemClickListener(this);

        ll_noData = (LinearLayout) v.findViewById(R.id.ll_subscribe_no_data);
        // The no-data panel is clickable, and clicking it reruns the subscription check in
        // onClick.
        ll_noData.setOnClickListener(this);
        gv_products.setVisibility(View.GONE);
        ll_noData.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The presenter and the first check start here, and initDataLazily is empty, so this
        // fragment loads as soon as its data is initialized rather than lazily.
        presenter = new SubscribePresenter(this, layoutInflater);
        presenter.checkSubscribe(type);
    }

    @Override
    protected void initDataLazily() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            case R.id.gv_subscribe_product:
                // No header offset is applied, so position indexes the grid's adapter directly.
                ProductsListBeen bean = (ProductsListBeen) ((MyBaseAdapter) gv_products.getAdapter()).getItem(position);

                Bundle bundle = new Bundle();
                // The detail screen receives the goods id under productdetail, with isInquiry set
                // to false.
                bundle.putInt("productdetail", bean.getGoodsId());
                bundle.putBoolean("isInquiry", false);
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initSubscribeData(SubscribePostBean subscribeBean) {
    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean resultBean) {
        // Any code other than 1 only shows an error toast and leaves the views as they were.
        if (resultBean.getCode() == 1) {
            int isSubscribe = resultBean.getIsSubscribe();
            int status = resultBean.getStatus();
            // Both flags must be 1; for example, isSubscribe 1 with status 0 still shows the
            // subscribe prompt.
            if (isSubscribe == 1 && status == 1) {
                gv_products.setVisibility(View.VISIBLE);
                ll_noData.setVisibility(View.GONE);
                ll_subscribe_container.setVisibility(View.GONE);
                // Always fetches page 1 with 20 items; this fragment requests no further pages.
                presenter.getSubscribeList(type, 1, 20);
            } else {
                gv_products.setVisibility(View.GONE);
                ll_noData.setVisibility(View.GONE);
                ll_subscribe_container.setVisibility(View.VISIBLE);
            }
        } else {
            displayToast("error!");
        }

    }

    @Override
    public void updateSubscribePostResult(BaseResultBean resultBean) {
    }

    @Override
    public void updateSubscribeCategory(ParseMultiCategoryBean resultMultiBean) {
    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean channelResultBean) {
    }

    @Override
    public void updateSubscribeListData(String backgroundResult) {
        ParseMultiProductListBean resultBean = presenter.parseGoodsListDataResult(backgroundResult);
        // A new adapter is built for every result, so earlier items are replaced, not appended.
        adapter = new HomeGridListAdapter(layoutInflater, resultBean.getDataList());
        gv_products.setAdapter(adapter);
        // A null or empty list shows the no-data panel. The subscribe prompt stays hidden in both
        // branches.
        if (adapter.listData != null && adapter.listData.size() > 0) {
            gv_products.setVisibility(View.VISIBLE);
            ll_noData.setVisibility(View.GONE);
            ll_subscribe_container.setVisibility(View.GONE);
        } else {
            gv_products.setVisibility(View.GONE);
            ll_noData.setVisibility(View.VISIBLE);
            ll_subscribe_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_subscribe_no_data:
                presenter.checkSubscribe(2);
                break;
            case R.id.tv_subscribe_send:
                Intent intent = new Intent(activity, SubscribeActivity.class);
                intent.putExtra("type", 2);
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    // The grid is shown at once, and the check that reruns afterwards sets the
                    // final visibility.
                    gv_products.setVisibility(View.VISIBLE);
                    ll_subscribe_container.setVisibility(View.GONE);
                    ll_noData.setVisibility(View.GONE);
                    presenter.checkSubscribe(2);
                }
                break;
        }
    }

    /**
     * Opens the phone login screen with BOOT_MODE set to normal.
     */
    private void toLogin() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(getActivity(), UserLoginByPhoneActivity.class);
        bundle.putString("BOOT_MODE", "normal");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initTab() {
    }

}
