/*
 * Shows the user's own buying demands for one status in a paged, pull-to-refresh list. Refresh
 * sets page to 1 and load-more advances it, both only when no request is running. getListData asks
 * BuyDemandManageListPresenter for a page, and the presenter answers through updateListResult,
 * which replaces or appends rows, clears the loading flag and stops both spinners. The first
 * resume calls autoRefresh, which runs onRefresh and so loads page 1. Tapping a row opens
 * DemandDetailActivity in manage mode for a result, and a modified result reloads the list.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.DemandDetailActivity;
import com.garterex.toafrica.framework.FrameApplication;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.model.bean.BuyDemandManageListItemBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandManageListItemBean;
import com.garterex.toafrica.presenter.BuyDemandManageListPresenter;
import com.garterex.toafrica.view.IBuyDemandManageListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class BuyDemandManageListFragment extends BaseFragment<BuyDemandManageListPresenter> implements IBuyDemandManageListView {

    /**
     * Argument key under which newInstance stores the title.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_STATUS = "status";

    private String title;
    /**
     * Status filter sent with every page request to the presenter.
     */
    private int status;
    private SmartRefreshLayout srlContent;
    private RecyclerView rv;

    private BaseQuickAdapter<BuyDemandManageListItemBean, BaseViewHolder> adapter;

    private int page = 1;

    /**
     * Request code used when opening the detail screen; onActivityResult reacts to no other code.
     */
    public static final int REQUEST_CODE_BUYLEAD_OPERATION = 1001;

    /**
     * A MODIFIED result reloads the list from page 1, while NOT_MODIFIED leaves the rows
     * unchanged.
     */
    public static final int RESULT_CODE_BUYLEAD_OPERATION_MODIFIED = 2001;
    public static final int RESULT_CODE_BUYLEAD_OPERATION_NOT_MODIFIED = 2002;

    private boolean loading = false;//用于标注加载更多或刷新数据请求是否与上次的同类请求完成
    /**
     * Makes onResume start the automatic refresh only once per instance.
     */
    private boolean loadDataEd = false;

    public BuyDemandManageListFragment() {
        // Required empty public constructor
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.buy_demand_manage_list_fragment, null, false);
        srlContent = (SmartRefreshLayout) view.findViewById(R.id.srlContent);
        // Load-more starts by itself at the end of the list, even when the rows do not fill the
        // screen.
        srlContent.setEnableAutoLoadMore(true);
        srlContent.setEnableLoadMoreWhenContentNotFull(true);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    public static BuyDemandManageListFragment newInstance(String title, int status) {
        BuyDemandManageListFragment fragment = new BuyDemandManageListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_POSITION, title);
        args.putInt(ARG_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        title = getArguments().getString(ARG_POSITION);
        status = getArguments().getInt(ARG_STATUS);
        presenter = new BuyDemandManageListPresenter(this, layoutInflater);
    }

    @Override
    protected void initData() {
        super.initData();
        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page advances only when a request is actually sent, so a pull during a running
                // request does not skip a page.
                if (!loading) {
                    page++;
                    getListData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!loading) {
                    page = 1;
                    getListData();
                }
            }
        });

        adapter = new BaseQuickAdapter<BuyDemandManageListItemBean, BaseViewHolder>(R.layout.buy_demand_manage_list_item) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, BuyDemandManageListItemBean dataBean) {
                TextView title = (TextView) baseViewHolder.getView(R.id.tv_buy_demand_manage_item_title);
                TextView date = (TextView) baseViewHolder.getView(R.id.tv_buy_demand_manage_date);
                TextView tvStatus = (TextView) baseViewHolder.getView(R.id.tv_buy_demand_manage_status);

                title.setText(dataBean.getProductName());
                String strDate = dataBean.getCreateTime();
                // Shows only the part of createTime before the first space.
                date.setText(strDate.substring(0, strDate.indexOf(' ')));

                // Status codes not in the switch below keep the base_bg color and a null text.
                int statusColor = FrameApplication.getInstance().getResources().getColor(R.color.base_bg);
                String statusText = null;
                int buyleadStatus = dataBean.getStatus();
                // -1 shows the approval text, 1 the quotation text in green, 0 the not-approved
                // text, 4 canceled and 5 expired; the last three use dark gray.
                switch (buyleadStatus) {
                    case -1:
                        statusText = StringUtils.getResourceString(R.string.demand_manage_status_approval);
                        statusColor = FrameApplication.getInstance().getResources().getColor(R.color.layout_view_bg_color);
                        break;
                    case 1:
                        statusText = StringUtils.getResourceString(R.string.demand_manage_status_quotation);
                        statusColor = FrameApplication.getInstance().getResources().getColor(R.color.green);
                        break;
                    case 0:
                        statusText = StringUtils.getResourceString(R.string.demand_manage_status_not_approval);
                        statusColor = FrameApplication.getInstance().getResources().getColor(android.R.color.darker_gray);
                        break;
                    case 4:
                        statusText = StringUtils.getResourceString(R.string.demand_manage_status_canceled);
                        statusColor = FrameApplication.getInstance().getResources().getColor(android.R.color.darker_gray);
                        break;
                    case 5:
                        statusText = StringUtils.getResourceString(R.string.demand_manage_status_expired);
                        statusColor = FrameApplication.getInstance().getResources().getColor(android.R.color.darker_gray);
                        break;
                }
                tvStatus.setText(statusText);
                tvStatus.setTextColor(statusColor);
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // Reads the row straight from the adapter's data list at the clicked position.
                BuyDemandManageListItemBean item = (BuyDemandManageListItemBean) baseQuickAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putLong("demand_details", item.getId());
                // Unlike the lead list, the detail screen gets demand_mode=true and is started for
                // a result.
                bundle.putBoolean("demand_mode", true);
                Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_BUYLEAD_OPERATION);
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loadDataEd) {
            loadDataEd = true;
            // autoRefresh triggers the onRefresh listener, which sets page to 1 and fetches.
            srlContent.autoRefresh();
        }
    }

    /**
     * Sends a page request only when none is running; loading stays true until updateListResult
     * runs.
     */
    public void getListData() {
        if (!loading) {
            presenter.getBuyDemandListData(page, pageSize, status);
            loading = true;
        }
    }

    private void showData(List<BuyDemandManageListItemBean> listData) {
        // Page 1 replaces all rows, and any later page is appended.
        if (1 == page) {
            adapter.setList(listData);
        } else {
            adapter.addData(listData);
        }
    }

    @Override
    public void updateListResult(ParseMultiBuyDemandManageListItemBean parseMultiBuyDemandManageListItemBean) {
        // When the result or its list is null, the rows stay as they are, but loading is still
        // cleared and the spinners stopped so the user can pull again.
        if (parseMultiBuyDemandManageListItemBean != null && parseMultiBuyDemandManageListItemBean.getDataList() != null) {
            showData(parseMultiBuyDemandManageListItemBean.getDataList());
        }
        loading = false;
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a MODIFIED result from the detail screen reloads the list; srlContent is checked
        // because the view may not have been created yet.
        switch (requestCode) {
            case REQUEST_CODE_BUYLEAD_OPERATION:
                switch (resultCode) {
                    case RESULT_CODE_BUYLEAD_OPERATION_MODIFIED:
                        if (srlContent != null) {
                            srlContent.autoRefresh();
                        }
                        break;
                    case RESULT_CODE_BUYLEAD_OPERATION_NOT_MODIFIED:
                        break;
                }
                break;
        }

    }
}
