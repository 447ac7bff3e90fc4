/*
 * Shows the user's buy-lead subscription (type 1) in the base class's XListView, with paging, the
 * backing list and the refresh handled by BaseFragment. Lazy loading creates a SubscribePresenter
 * and checks the subscription. Only a subscription whose flag and status are both 1 triggers
 * onRefresh. obtainXListViewData then requests a page with the base pageIndex and pageSize, and
 * updateSubscribeListData feeds the parsed result into listXListViewData. Otherwise the subscribe
 * entry is shown. SubscribeActivity is opened with request code 101 for creating or editing, and
 * an OK result re-runs the check.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.DemandDetailActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.adapter.BuyingDemandListTypeAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.framework.util.NetworkUtils;
import com.garterex.toafrica.model.bean.BuyDemandListItemDetailBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

public class SubscribeBuyleadV1ListFragment extends BaseFragment<SubscribePresenter> implements ISubscribeView{

    private TextView tv_subName, tv_subDesc, tv_subSend;
    private LinearLayout ll_subscribe_container;
    private ImageView iv_headerPic,iv_subscribeEdit;
    private View sv;
    /**
     * type 1 goes to the presenter and the "type" extra; subscribeId keeps -1 until a qualifying
     * check sets it for the edit screen.
     */
    private int type=1,subscribeId=-1;
    private BuyingDemandListTypeAdapter adapter;

    private void initSubscribeEntry() {
        tv_subName = (TextView) v.findViewById(R.id.tv_subscribe_name);
        tv_subName.setText(R.string.subscribe_name_buylead);

        tv_subDesc = (TextView) v.findViewById(R.id.tv_subscribe_desc);
        tv_subDesc.setText(R.string.subscribe_desc_buylead);

        tv_subSend = (TextView) v.findViewById(R.id.tv_subscribe_send);
        tv_subSend.setOnClickListener(this);

        ll_subscribe_container = (LinearLayout) v.findViewById(R.id.ll_subscribe_container);
    }

    private void initHeaderView() {
        sv = layoutInflater.inflate(R.layout.subscribe_manage_header_view, null, false);
        // Attaching this header to xListView raises getHeaderViewsCount, which onItemClick
        // subtracts from positions.
        xListView.initSecondHeaderView(sv);
        iv_headerPic = (ImageView) sv.findViewById(R.id.tv_subscribe_pic);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        v = layoutInflater.inflate(R.layout.subscribe_list_v1_fragment, null, false);
        initSubscribeEntry();
        // initHeaderView attaches to xListView, so it runs after initXListView.
        initXListView();
        initHeaderView();

        iv_subscribeEdit = (ImageView) v.findViewById(R.id.iv_subscribe_edit);
        iv_subscribeEdit.setOnClickListener(this);
        return v;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initDataLazily() {
        super.initDataLazily();
        // presenter is assigned only here, so the data callbacks depend on lazy loading having
        // run.
        presenter = new SubscribePresenter(this,layoutInflater);
        presenter.checkSubscribe(type);
    }

    @Override
    protected void obtainXListViewData() {
        super.obtainXListViewData();
        // Runs after the base handling, using the base pageIndex and pageSize.
        presenter.getSubscribeList(type,pageIndex,pageSize);
    }

    @Override
    public void initSubscribeData(SubscribePostBean subscribeBean) {
    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean resultBean) {
        if(resultBean != null){
            // Both the subscribe flag and the status must equal 1; any other combination, such as
            // subscribed with status 0, shows the entry instead.
            if((resultBean.getIsSubscribe() == 1) && (resultBean.getStatus()== 1) ){
                iv_subscribeEdit.setVisibility(View.VISIBLE);
                // Kept for the edit screen's extra_subscribe_id before the refresh loads the first
                // page.
                subscribeId = resultBean.getSubscribeId();

                //obtain list data
                onRefresh();
            }else{
                //if user not subscribe before,show the entry for subscribe page
                ll_subscribe_container.setVisibility(View.VISIBLE);
                // Hides the list container and the edit icon so only the entry is visible.
                ll_xlv_home.setVisibility(View.GONE);
                iv_subscribeEdit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Buy lead
     * */
    @Override
    public void updateSubscribeListData(String backgroundResult) {
        ParseMultiBuyDemandListItemBean multiResultBean = presenter.parseBuyDemandListDataResult(backgroundResult);

        // The base class merges the page into listXListViewData and returns whether the adapter
        // should be touched; on false neither branch runs.
        if (processResultDataXListView(multiResultBean.getDataList(), multiResultBean.getPageInfo())) {
            if (adapter == null) {
                // The adapter is built on the base list once. Later results pass no new list and
                // only call notifyDataSetChanged.
                adapter = new BuyingDemandListTypeAdapter(layoutInflater, listXListViewData, null,null);
                xListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        super.onItemClick(adapterView, view, position, id);

        int headerViewCount = xListView.getHeaderViewsCount();
        // Header rows, including the added second header, open nothing.
        if(position<headerViewCount){
            return;
        }

        if (position >= headerViewCount) {
            // With no active network, a toast replaces navigation.
            if (!NetworkUtils.isNetWorkActive()) {
                displayToast(R.string.network_available);
                return;
            }

            if (position < headerViewCount) {
                return;
            } else {
                // With two headers, position 5 maps to adapter item 3.
                BuyDemandListItemDetailBean data = (BuyDemandListItemDetailBean) adapter.getItem(position - headerViewCount);
                Bundle bundle = new Bundle();
                //获取当前应对应点击项所在的主对象
                //传递参数
                bundle.putLong("demand_details",data.getId());
                Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            // The entry button opens SubscribeActivity for type 1 with no mode or id.
            case R.id.tv_subscribe_send:
                Intent startForResult = new Intent(activity, SubscribeActivity.class);
                startForResult.putExtra("type", 1);
                startActivityForResult(startForResult, 101);
                break;
            case R.id.iv_subscribe_edit:                // 启动subscribe activity
                displayToast("edit");
                // Editing adds mode 1 and the stored subscribeId to the same request.
                startForResult = new Intent(activity, SubscribeActivity.class);
                startForResult.putExtra("type", 1);
                startForResult.putExtra("extra_subscribe_mode",1);
                startForResult.putExtra("extra_subscribe_id",subscribeId);
                startActivityForResult(startForResult, 101);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with RESULT_OK reshows the list container and re-runs the check. The
        // check decides again whether to refresh or to show the entry.
        if (requestCode == 101 && resultCode == activity.RESULT_OK) {
            ll_subscribe_container.setVisibility(View.GONE);
            ll_xlv_home.setVisibility(View.VISIBLE);
            presenter.checkSubscribe(type);         //刷新页面
        }
    }
}
