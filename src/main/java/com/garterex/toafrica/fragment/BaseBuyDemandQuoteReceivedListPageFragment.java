/*
 * Shows one paged list of quotes received on buy demands, filtered by quoteStatus and ordered by
 * opt and two sort codes, with pull-to-refresh and load-more. Each gesture sets page and calls
 * getListData, which asks the presenter and sets loading. The answer comes back in
 * updateQuoteReceivedView, which clears loading, shows or appends the page, or takes the page back
 * one step on failure, and then stops the indicators. The owning screen changes the sort through
 * the two getQuoteDataSortBy methods, which refresh from page 1. The sort is also reset whenever
 * the fragment is shown again. Tapping a row opens the quote's detail screen by id.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BuyDemandQuoteReceivedItemDetailActivity;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.ParseMultiBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.presenter.BaseBuyDemandQuoteReceivedListPagePresenter;
import com.garterex.toafrica.view.IBaseBuyDemandQuoteReceivedListPageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class BaseBuyDemandQuoteReceivedListPageFragment extends BaseFragment<BaseBuyDemandQuoteReceivedListPagePresenter> implements IBaseBuyDemandQuoteReceivedListPageView {

    private SmartRefreshLayout srlContent;
    private RecyclerView rv;
    /**
     * Page 1 replaces the list and higher pages are appended; updateQuoteReceivedView steps it
     * back after a failed page.
     */
    private int page = 1;
    private BaseQuickAdapter<BuyDemandQuoteBuyerDataBean, BaseViewHolder> adapter;
    /**
     * Set when a request is sent and cleared only when its answer arrives, so gestures in between
     * are ignored.
     */
    private boolean loading = false;

    /**
     * Sort option sent with every request; set to 11 again when the fragment is shown again.
     */
    private int opt = 11;
    /**
     * Set by the constructor and kept across re-creation through the saved state. It stays 0 when
     * the no-arg constructor is used and no state is saved.
     */
    private int quoteStatus;

    /**
     * The first load sends 1002 and 2002, while resetSortMode sets 2001 and 1001, so loads after
     * the fragment is shown again send other codes.
     */
    private int sortUnitPrice = 1002;
    private int sortMinOrder = 2002;

    /**
     * Makes the first onResume the only one that starts an automatic refresh.
     */
    private boolean loadDataEd = false;

    public BaseBuyDemandQuoteReceivedListPageFragment() {
    }

    public BaseBuyDemandQuoteReceivedListPageFragment(int quoteStatus) {
        this.quoteStatus = quoteStatus;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page the system re-created gets its status back from its saved state.
        if (savedInstanceState != null) {
            quoteStatus = savedInstanceState.getInt("quoteStatus");
        }
        presenter = new BaseBuyDemandQuoteReceivedListPagePresenter(BaseBuyDemandQuoteReceivedListPageFragment.this, layoutInflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate.
        outState.putInt("quoteStatus", quoteStatus);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.quote_received_valid_invalid_fragment, container, false);
        srlContent = view.findViewById(R.id.srlContent);
        // Load-more starts on its own at the end of the list, even when the content does not fill
        // the screen.
        srlContent.setEnableAutoLoadMore(true);
        srlContent.setEnableLoadMoreWhenContentNotFull(true);
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    protected void initData() {
        //获取纵向滚动数据
        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A load-more while a request is outstanding is dropped without changing page;
                // otherwise page goes up by one before the request.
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
        adapter = new BaseQuickAdapter<BuyDemandQuoteBuyerDataBean, BaseViewHolder>(R.layout.quote_received_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, BuyDemandQuoteBuyerDataBean item) {
                TextView tvQuoteDate = helper.getView(R.id.tv_quote_date);
                TextView tvQuoteFromName = helper.getView(R.id.tv_quote_from_name);
                TextView tvQuoteReceivedProductName = helper.getView(R.id.tv_quote_received_product_name);
                TextView tvQuoteReceivedShipTerm = helper.getView(R.id.tv_quote_received_ship_term);
                TextView tvQuoteReceivedPriceCurrency = helper.getView(R.id.tv_quote_received_price_currency);
                TextView tvQuoteReceivedPrice = helper.getView(R.id.tv_quote_received_price);
                TextView tvQuoteReceivedPriceUnit = helper.getView(R.id.tv_quote_received_price_unit);
                TextView tvQuoteReceivedMinOrder = helper.getView(R.id.tv_quote_received_min_order);
                TextView tvQuoteReceivedMinOrderQuantity = helper.getView(R.id.tv_quote_received_min_order_quantity);
                TextView tvQuoteFor = helper.getView(R.id.tv_quote_for);
                ImageView ivQuoteReceivedProductIcon = helper.getView(R.id.iv_quote_received_product_icon);
                TextView tvQuoteStatus = helper.getView(R.id.tv_quote_status);

                // Drops the last 8 characters of the update time: a 19-character value keeps its
                // first 11. A value shorter than 8 characters would throw.
                tvQuoteDate.setText(item.getUpdateTime().substring(0, item.getUpdateTime().length() - 8));
                tvQuoteFromName.setText(item.getUserName());
                tvQuoteReceivedProductName.setText(item.getProductName());
                tvQuoteReceivedShipTerm.setText("( " + item.getShipTermsType() + " )");
                tvQuoteReceivedPriceCurrency.setText(item.getShipTermsCurrencyUnit());
                tvQuoteReceivedPriceUnit.setText(item.getShipTermsQuantityUnit());
                // Numeric values are joined to "" so that setText gets a String.
                tvQuoteReceivedPrice.setText(item.getShipTermsPrice() + "");
                tvQuoteReceivedMinOrder.setText(item.getMinOrder() + "");
                tvQuoteReceivedMinOrderQuantity.setText(item.getMinOrderUnit());
                tvQuoteFor.setText(item.getBuyName());
                // Status 1 shows "Valid" and 2 shows "Invalid". Any other value sets an empty
                // text, so a recycled row does not keep the text from an earlier item.
                if (item.getStatus() == 1) {
                    tvQuoteStatus.setText("Valid");
                } else if (item.getStatus() == 2) {
                    tvQuoteStatus.setText("Invalid");
                } else {
                    tvQuoteStatus.setText("");
                }
                // The icon is loaded at 60dp square, converted to pixels.
                int iconWidth = UIUtils.dip2px(60.0F);
                int iconHeight = UIUtils.dip2px(60.0F);
                PicassoUtils.setPicture(layoutInflater.getContext(), item.getCoverImg(),  ivQuoteReceivedProductIcon, iconWidth, iconHeight );
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                List<?> data = adapter.getData();
                // The tapped row's quote id goes to the detail screen as the int extra "id".
                int id = ((BuyDemandQuoteBuyerDataBean) data.get(position)).getId();
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                Intent intent = new Intent(activity, BuyDemandQuoteReceivedItemDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rv.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!loadDataEd) {
            loadDataEd = true;
            // autoRefresh plays the header and calls onRefresh, which sets page to 1 and calls
            // getListData.
            srlContent.autoRefresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //先将排序模式重置，然后刷新
            resetSortMode();
            srlContent.autoRefresh();
        }
    }

    private void resetSortMode() {
        opt = 11;
        sortUnitPrice = 2001;
        sortMinOrder = 1001;
    }

    /**
     * Only opt and the price code change; the min-order code keeps its last value. The refresh
     * reloads from page 1.
     */
    public void getQuoteDataSortByPrice(int opt, int sortUnitPrice) {
        this.opt = opt;
        this.sortUnitPrice = sortUnitPrice;
        srlContent.autoRefresh();
    }

    /**
     * Only opt and the min-order code change; the price code keeps its last value.
     */
    public void getQuoteDataSortByMinOrder(int opt, int sortMinOrder) {
        this.opt = opt;
        this.sortMinOrder = sortMinOrder;
        srlContent.autoRefresh();
    }

    public void getListData() {
        // The loading flag prevents overlapping requests; it is cleared only in
        // updateQuoteReceivedView.
        if (!loading) {
            // Sends the current status, page and all three sort values together.
            presenter.getReceivedQuoteData(opt, quoteStatus, page, pageSize, sortUnitPrice, sortMinOrder);
            loading = true;
        }
    }

    private void showData(List<BuyDemandQuoteBuyerDataBean> listData) {
        // Page 1 replaces the whole list, dropping rows from an earlier sort or filter.
        if (1 == page) {
            adapter.setList(listData);
        } else {
            adapter.addData(listData);
        }
    }

    @Override
    public void updateQuoteReceivedView(int opt, ParseMultiBuyDemandQuoteBuyerDataBean result) {
        // Cleared before the result is checked, so a failed answer still allows the next gesture
        // to send a request.
        loading = false;
        if (result == null || result.getCode() != 1) {
            displayToastXListViewGetDataFailure();
            if (page > 1) {
                page--; // the next load-more asks for the failed page again
            }
        } else {
            // A success with a null data list leaves the rows as they were.
            if (result.getDataList() != null) {
                showData(result.getDataList());
            }
        }
        // Both indicators are stopped whatever the outcome, because a failed refresh and a failed
        // load-more alike would otherwise keep spinning.
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
    }

}
