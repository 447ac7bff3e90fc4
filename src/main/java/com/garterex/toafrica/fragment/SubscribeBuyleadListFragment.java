/*
 * Shows the user's buy-lead subscription (type 1) in a pull-to-refresh list. Lazy loading creates
 * a SubscribePresenter and asks whether the user is subscribed, and the presenter replies through
 * updateSubscribeCheck. A subscriber gets the edit icon and a refresh of the list. Paging state
 * lives in ptrConfig, which has this fragment as its update listener; obtainUpdateData requests a
 * page, and the raw reply comes back to updateSubscribeListData. Others see the subscribe entry.
 * The entry and edit controls open SubscribeActivity with request code 101, and an OK result
 * re-runs the check.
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
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.DemandDetailActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.adapter.BuyingDemandListTypeAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.framework.util.NetworkUtils;
import com.garterex.toafrica.framework.view.ptr.config.PullToRefreshListViewConfig;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshListView;
import com.garterex.toafrica.model.bean.BuyDemandListItemDetailBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandListItemBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

import java.util.List;

public class SubscribeBuyleadListFragment extends BaseFragment<SubscribePresenter> implements ISubscribeView,PullToRefreshListViewConfig.OnPtrUpateListener{

    private TextView tv_subName, tv_subDesc, tv_subSend;
    private LinearLayout ll_subscribe_container;
    private ImageView iv_headerPic,iv_subscribeEdit;
    private View sv;
    private ListView originListView;
    private PullToRefreshListView ptrListView;
    private PullToRefreshListViewConfig ptrConfig;
    /**
     * type 1 is sent both to the presenter and as the "type" extra; subscribeId stays -1 until a
     * check reports a subscription, and the edit icon sends it as extra_subscribe_id.
     */
    private int type=1,subscribeId=-1;
    /**
     * Created on the first list result and reused afterwards, so later pages only swap its data.
     */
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

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // The inflater field is used rather than the parameter. The view is inflated without a
        // parent and stored in the base-class field v, which initSubscribeEntry and
        // initPtrListView search, so it must be assigned before they run.
        v = layoutInflater.inflate(R.layout.subscribe_list_fragment, null, false);

        initSubscribeEntry();

        initPtrListView();

        iv_subscribeEdit = (ImageView) v.findViewById(R.id.iv_subscribe_edit);
        iv_subscribeEdit.setOnClickListener(this);
        return v;
    }

    private void initPtrListView(){
        ptrConfig = new PullToRefreshListViewConfig();
        // Builds the pull-to-refresh list inside v and registers this fragment as the listener
        // whose obtainUpdateData fetches pages.
        ptrListView = ptrConfig.initPtr(v,layoutInflater,this);
        // The inner ListView holds the header views, and onItemClick compares the clicked
        // adapterView against it.
        originListView = ptrListView.getRefreshableView();

        ptrListView.setOnItemClickListener(this);
    }

    /**
     * Adds the subscription header to the inner ListView, which raises getHeaderViewsCount and so
     * shifts the offset used when mapping clicks to adapter items.
     */
    private void initPtrHeaderView(){
        sv = layoutInflater.inflate(R.layout.subscribe_manage_header_view, null, false);
        iv_headerPic = (ImageView) sv.findViewById(R.id.tv_subscribe_pic);
        originListView.addHeaderView(sv);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initDataLazily() {
        super.initDataLazily();
        // presenter is assigned only here, so obtainUpdateData and updateSubscribeListData depend
        // on lazy loading having run first.
        presenter = new SubscribePresenter(this,layoutInflater);
        presenter.checkSubscribe(type);
    }

    @Override
    public void obtainUpdateData() {
        // Uses the config's current pageIndex and pageSize, so the config decides which page a
        // pull fetches.
        presenter.getSubscribeList(type,ptrConfig.pageIndex,ptrConfig.pageSize);
    }

    @Override
    public void initSubscribeData(SubscribePostBean subscribeBean) {
    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean resultBean) {
        // A null check result changes nothing and leaves the views as inflated.
        if(resultBean != null){
            // getIsSubscribe() == 1 marks a subscriber; the id is kept for the edit screen and a
            // pull-down refresh loads the list.
            if(resultBean.getIsSubscribe()==1){
                iv_subscribeEdit.setVisibility(View.VISIBLE);
                subscribeId = resultBean.getSubscribeId();

                //obtain list data
                ptrConfig.onPullDownToRefresh(ptrListView);
            }else{
                //if user not subscribe before,show the entry for subscribe page
                ll_subscribe_container.setVisibility(View.VISIBLE);
                // Non-subscribers see only the entry; the list and the edit icon are hidden.
                ptrListView.setVisibility(View.GONE);
                iv_subscribeEdit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Buy lead
     * */
    @Override
    public void updateSubscribeListData(String backgroundResult) {
        // The presenter parses the raw reply into items plus page info.
        ParseMultiBuyDemandListItemBean multiResultBean = presenter.parseBuyDemandListDataResult(backgroundResult);
        // The config combines the new page with its paging state and returns the full list to
        // display.
        List<BuyDemandListItemDetailBean> list = ptrConfig.processObtainUpdtaData(multiResultBean.getDataList(), multiResultBean.getPageInfo());

        if(adapter == null){
            adapter = new BuyingDemandListTypeAdapter(layoutInflater,list,null,null);
            ptrListView.setAdapter(adapter);
        }else{
            // The adapter's list is replaced directly before notifying, so the display follows the
            // config's returned list.
            adapter.listData = list;
            adapter.notifyDataSetChanged();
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

        // Clicks may come from the base class's xListView or from the inner originListView, and
        // each uses its own header count for the offset.
        if(adapterView==xListView){
            int headerViewCount = xListView.getHeaderViewsCount();
            // Positions below the header count are header rows and open nothing.
            if(position<headerViewCount){
                return;
            }

            if (position >= headerViewCount) {
                // With no active network, a toast is shown instead of the detail screen.
                if (!NetworkUtils.isNetWorkActive()) {
                    displayToast(R.string.network_available);
                    return;
                }

                if (position < headerViewCount) {
                    return;
                } else {
                    // Header rows shift positions; with one header, position 3 maps to adapter
                    // item 2.
                    BuyDemandListItemDetailBean data = (BuyDemandListItemDetailBean) adapter.getItem(position - headerViewCount);
                    Bundle bundle = new Bundle();
                    //获取当前应对应点击项所在的主对象
                    //传递参数
                    bundle.putLong("demand_details",data.getId());
                    // DemandDetailActivity receives the item's id as a long under
                    // "demand_details".
                    Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }else {
            if(adapterView == originListView){
                int headerViewCount = originListView.getHeaderViewsCount();
                if (position >= headerViewCount) {
                    if (!NetworkUtils.isNetWorkActive()) {
                        displayToast(R.string.network_available);
                        return;
                    }

                    if (position < headerViewCount) {
                        return;
                    } else {
                        // Same mapping as above: the adapter index is the position minus
                        // originListView's header count.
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
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            // The entry button opens SubscribeActivity for type 1 without a mode or id, to create
            // a subscription.
            case R.id.tv_subscribe_send:
                Intent startForResult = new Intent(activity, SubscribeActivity.class);
                startForResult.putExtra("type", 1);
                // Request code 101 is the only one onActivityResult acts on.
                startActivityForResult(startForResult, 101);
                break;
            // Editing also sends mode 1 and the stored subscribeId.
            case R.id.iv_subscribe_edit:                // 启动subscribe activity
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
        // On a successful return the list is shown again and the check re-runs, so
        // updateSubscribeCheck picks up the new id and refreshes. If the check still reports no
        // subscription, the entry is shown again.
        if (requestCode == 101 && resultCode == activity.RESULT_OK) {
            ll_subscribe_container.setVisibility(View.GONE);
            ptrListView.setVisibility(View.VISIBLE);

            presenter.checkSubscribe(type);         //刷新页面
        }
    }
}
