/*
 * Shows subscribed products for channel type 2 in a pull-to-refresh grid that can hold header and
 * footer views, or a subscribe prompt when there is no subscription. initDataLazily creates the
 * presenter and checks the subscription. A subscribed result records the subscription id, shows
 * the edit button and starts a refresh through ptrConfig. List requests come from two paths:
 * obtainUpdateData reads page numbers from ptrConfig, while the pull callbacks use inherited page
 * fields and set mode. Each list result goes through ptrConfig into a single adapter created on
 * first use, and both buttons open SubscribeActivity with request code 101.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.ProductDetailActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.adapter.HomeGridListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.framework.view.GridViewWithHeaderAndFooter;
import com.garterex.toafrica.framework.view.ptr.config.PullToRefreshGridViewConfig;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshBase;
import com.garterex.toafrica.framework.view.ptr.lib.PullToRefreshHeaderFooterGridView;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiProductListBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.ProductsListBeen;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

import java.util.List;

public class SubscribeProductListFragment extends BaseFragment<SubscribePresenter> implements ISubscribeView, PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>, PullToRefreshGridViewConfig.OnPtrUpateListener {

    private TextView tv_subName, tv_subDesc, tv_subSend;
    private LinearLayout ll_subscribe_container;//未subscribe时，会显示出来的整个容器
    private PullToRefreshGridViewConfig ptrConfig;
    private PullToRefreshHeaderFooterGridView ptrGridView;
    private GridViewWithHeaderAndFooter originGridView;
    private ImageView iv_subscribeEdit;//已经subscribe 并且处于subscribe时显示的编辑键
    private HomeGridListAdapter adapter;
    /**
     * Sent in list requests and in SubscribeActivity intents; initDataLazily uses the literal 2
     * instead of this field.
     */
    private int type = 2;//channle类型 已碎片id区分
    /**
     * Stays -1 until a subscribed check arrives, and is sent to SubscribeActivity when the edit
     * button is clicked.
     */
    private int subscribeId = -1;

    private View headerView;
    private ImageView iv_headerPic;
    /**
     * Values for mode: MODE_REFRESH after a pull-down and MODE_LOAD after a pull-up.
     */
    public static final int MODE_REFRESH = 0;
    public static final int MODE_LOAD = 1;
    /**
     * Records which gesture made the latest request; it starts as a refresh.
     */
    private int mode = MODE_REFRESH;

    /**
     * Sets the prompt's product name and description and sends the send button's clicks to
     * onClick; v must already be inflated.
     */
    private void initSubscribeEntry() {
        tv_subName = (TextView) v.findViewById(R.id.tv_subscribe_name);
        tv_subName.setText(R.string.subscribe_name_product);
        tv_subDesc = (TextView) v.findViewById(R.id.tv_subscribe_desc);
        tv_subDesc.setText(R.string.subscribe_desc_product);
        tv_subSend = (TextView) v.findViewById(R.id.tv_subscribe_send);
        tv_subSend.setOnClickListener(this);
        ll_subscribe_container = (LinearLayout) v.findViewById(R.id.ll_subscribe_container);
    }

    private void initPtrGridView() {
        ptrConfig = new PullToRefreshGridViewConfig();
        // ptrConfig builds the grid from v and takes this fragment as its listener. originGridView
        // is the inner grid, used to filter clicks and to count header views.
        ptrGridView = ptrConfig.initPtr(v, layoutInflater, this);
        originGridView = (GridViewWithHeaderAndFooter) ptrGridView.getRefreshableView();
        ptrGridView.setOnItemClickListener(this);
    }

    /**
     * Adds a header view to the grid, which offsets item positions in onItemClick by the header
     * count.
     */
    private void initPtrHeaderView() {
        headerView = layoutInflater.inflate(R.layout.subscribe_manage_header_view, null, false);
        iv_headerPic = (ImageView) headerView.findViewById(R.id.tv_subscribe_pic);
        originGridView.addHeaderView(headerView);
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // The inflater parameter goes unused; layoutInflater fills v, and v must exist before the
        // helpers search it.
        v = layoutInflater.inflate(R.layout.subscribe_product_gridlist_fragment, null, false);
        initSubscribeEntry();
        initPtrGridView();
        iv_subscribeEdit = (ImageView) v.findViewById(R.id.iv_subscribe_edit);
        iv_subscribeEdit.setOnClickListener(this);
        return v;
    }

    @Override
    public void obtainUpdateData() {
        // Paging on this path comes from ptrConfig, not from the fragment's own pageIndex and
        // pageSize.
        presenter.getSubscribeList(type, ptrConfig.pageIndex, ptrConfig.pageSize);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initDataLazily() {
        super.initDataLazily();
        // The presenter is created only on the lazy load, and every later list request and check
        // uses it.
        presenter = new SubscribePresenter(this, layoutInflater);
        presenter.checkSubscribe(2);
    }

    @Override
    public void initSubscribeData(SubscribePostBean subscribeBean) {
    }

    @Override
    public void updateSubscribeCategory(ParseMultiCategoryBean resultMultiBean) {
    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean channelResultBean) {
    }

    @Override
    public void updateSubscribePostResult(BaseResultBean resultBean) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        // The label is the current date and time in abbreviated form, shown as the last update
        // time.
        String lable = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lable);
        mode = MODE_REFRESH;
        // Resets the inherited page index before asking for the first page again. pageIndex and
        // pageSize here are the fragment's own fields, not ptrConfig's.
        initPageIndex();
        presenter.getSubscribeList(type, pageIndex, pageSize);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
        String lable = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lable);
        mode = MODE_LOAD;
        // Moves the inherited page index forward before requesting the next page.
        addPageIndex();
        presenter.getSubscribeList(type, pageIndex, pageSize);
    }

    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean resultBean) {
        // A null result is ignored.
        if (resultBean != null) {
            if (resultBean.getIsSubscribe() == 1) {
                iv_subscribeEdit.setVisibility(View.VISIBLE);
                subscribeId = resultBean.getSubscribeId();
                // The refresh is triggered through ptrConfig on the grid, the same object whose
                // page numbers obtainUpdateData sends.
                ptrConfig.onPullDownToRefresh(ptrGridView);
            } else {
                // Any isSubscribe value other than 1 hides the grid and the edit button and shows
                // the prompt.
                ll_subscribe_container.setVisibility(View.VISIBLE);
                ptrGridView.setVisibility(View.GONE);
                iv_subscribeEdit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateSubscribeListData(String backgroundResult) {
        ParseMultiProductListBean multiProductListBean = presenter.parseGoodsListDataResult(backgroundResult);
        // ptrConfig turns the parsed product page and its page info into the list the grid shows.
        List<Object> beans = ptrConfig.processObtainUpdtaData(multiProductListBean.getDataList(), multiProductListBean.getPageInfo());

        // Only the first result builds and sets the adapter. Later results swap listData and
        // notify the adapter, so the grid keeps a single adapter.
        if (adapter == null) {
            adapter = new HomeGridListAdapter(layoutInflater, beans);
            ptrGridView.setAdapter(adapter);
        } else {
            adapter.listData = beans;
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (parent == originGridView) {
            // Header views take the first positions; with one header, position 4 reads adapter
            // item 3.
            ProductsListBeen productsListBeen = (ProductsListBeen) ((MyBaseAdapter) originGridView.getAdapter()).getItem(position - originGridView.getHeaderViewCount());

            Bundle bundle = new Bundle();
            // Opens product details with getGoodsId, as SubscribeProductFragment does.
            bundle.putInt("productdetail", productsListBeen.getGoodsId());
            bundle.putBoolean("isInquiry", false);
            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_subscribe_send:
                Intent intent = new Intent(activity, SubscribeActivity.class);
                intent.putExtra("type", type);
                startActivityForResult(intent, 101);
                break;
            // Edit also sends mode 1 and the current subscribeId, which is -1 if no subscribed
            // check has arrived.
            case R.id.iv_subscribe_edit:
                intent = new Intent(activity, SubscribeActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("extra_subscribe_mode", 1);
                intent.putExtra("extra_subscribe_id", subscribeId);
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // On RESULT_OK for request 101, the prompt is hidden and the grid shown before the
                // check runs again; a not-subscribed answer reverses this.
                if (resultCode == Activity.RESULT_OK) {
                    ll_subscribe_container.setVisibility(View.GONE);
                    ptrGridView.setVisibility(View.VISIBLE);
                    presenter.checkSubscribe(type);
                }
                break;
        }
    }

}
