/*
 * Lists the deliveries of one order, named by the orderCode extra, in a pull-to-refresh list, and
 * lets the user confirm a delivery. getListData stores a request code (5004 first load, 5005
 * pull-down refresh, 5006 pull-up load), sets a busy flag for the last two and asks the presenter
 * to fetch. setListAdapter then uses the stored code, through showData, to decide how to apply the
 * new adapter's data. A confirm click in a row goes to presenter.confirmData, and a result with
 * code 1 starts a refresh.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.ReceivedAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.presenter.OrderGoodsReceivePresenter;
import com.garterex.toafrica.pulltorefreshview.PullToRefreshView;
import com.garterex.toafrica.view.IOrderGoodsReceiveView;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsReceiveActivity extends BaseActivity<OrderGoodsReceivePresenter>
        implements IOrderGoodsReceiveView, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, ReceivedAdapter.OnConfirmClickedListener {

    private ImageView iv_title_back; // 顶部的返回图片
    private TextView tv_title_name;
    private TextView cb_title_right;
    private MyBaseAdapter mAdapter;

    /**
     * Request code of the most recent getListData call, read by setListAdapter. It starts at 5004,
     * so the first adapter after initData is handled as the first load.
     */
    private int tag = 5004;
    /**
     * Busy flags for refresh (5005) and load-more (5006); while either is set, getListData drops
     * new requests, and showData clears both.
     */
    private boolean flag_is_refresh = false;
    private boolean flag_is_load = false;


    /**
     * Rows currently shown; the whole list is replaced on 5004 and 5005.
     */
    private ArrayList<OrderDetailBean.DeliveryBean> listData = new ArrayList<>();

    private ArrayList<OrderDetailBean.DeliveryBean> listDataCache = new ArrayList<>();
    private PullToRefreshView mPullToRefreshView = null; // 上下拉刷新的viewr
    private ListView gv_featured_items; // 商品条目的listview

    // 数据
    private String orderCode;


    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {
        mAdapter = baseAdapter;
        // The adapter's own listData is passed on as the new items, so emptiness is judged on what
        // the adapter holds.
        showData((List) mAdapter.listData, tag);
    }

    @Override
    protected void initInfo() {
        // Requires the starting intent to carry an extras Bundle with orderCode; that code is what
        // obtainData sends to the presenter.
        orderCode = getIntent().getExtras().getString("orderCode");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.goods_received_detail_layout_main);
        initTitleView();

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_firstmarketfragment);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // 设置为允许加载更多
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // 拿到listview
        gv_featured_items = (ListView) findViewById(R.id.xListView);
        gv_featured_items.setOnItemClickListener(this);
    }

    /**
     * 设置无数据时显示的界面
     */
    private void setNodataLayout() {
        /**********重新设置页面***********/
        RelativeLayout rl = (RelativeLayout) layoutInflater
                .inflate(R.layout.xlistview_nodata, null);
        // Replaces the whole content view, so the title bar, list and pull-to-refresh view set up
        // in initView are no longer on screen.
        setContentView(rl);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        cb_title_right = (TextView) findViewById(R.id.cb_title_right);
        // 隐藏右侧按钮
        cb_title_right.setVisibility(View.INVISIBLE);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText("Received Goods Number");
    }


    @Override
    protected void initData() {
        presenter = new OrderGoodsReceivePresenter(this, layoutInflater);
        obtainData();
    }

    private void obtainData() {
        presenter.obtainData(orderCode);
    }

    /**
     * 获取数据并显示的方法
     */
    public void getListData(final int tag) {
        this.tag = tag;
        // A request made while a refresh or load is still running is dropped, though its code has
        // already been stored above.
        if (flag_is_load || flag_is_refresh) {
            return;
        }
        listDataCache.clear();
        // A plain load (5004) sets no busy flag, so it never blocks later requests.
        if (tag == 5004) {
            obtainData();
        } else if (tag == 5006) {
            flag_is_load = true;
            obtainData();
        } else if (tag == 5005) {
            flag_is_refresh = true;
            obtainData();
        }
    }

    /**
     * 显示数据，处理加载和刷新的情况
     */
    @SuppressWarnings("unchecked")
    private void showData(List<OrderDetailBean.DeliveryBean> itemsCache, int tag) {
        // 判断是否有数据
        if (itemsCache != null && itemsCache.size() > 0) {
            // First load and refresh both replace the shown rows; with 5006, listData is kept as
            // it was.
            if (tag == 5004) {
                listData.clear();
                listData.addAll(itemsCache);
            } else if (tag == 5005) {
                listData.clear();
                listData.addAll(itemsCache);
            }

            // Every result comes in a new adapter, which needs the confirm listener (a
            // ReceivedAdapter is required).
            ((ReceivedAdapter)mAdapter).setOnConfirmClickedListener(this);
            if (tag == 5004) {
                // On the first load the adapter is attached with its own data.
                gv_featured_items.setAdapter(mAdapter);
            } else {
                // For refresh or load-more, the adapter is refilled with listData and attached
                // again, which redraws the list.
                mAdapter.updateListView(listData);
                gv_featured_items.setAdapter(mAdapter);
            }

        } else {
            // An empty answer swaps in the no-data layout only on the first load; an empty refresh
            // keeps the rows already shown.
            if (tag == 5004) {
                setNodataLayout();
            }
        }
        // Reached on every path, so both busy flags clear and both pull indicators stop whether or
        // not data came back.
        flag_is_refresh = false;
        flag_is_load = false;
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    /**
     * 刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        getListData(5005);
    }

    /**
     * 加载更多
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        getListData(5006);
    }

    @Override
    public void onConfirmClicked(String editText, OrderDetailBean.DeliveryBean deliveryBean) {
        // 提交确认
        presenter.confirmData(editText, deliveryBean);
    }

    @Override
    public void obtainResultData(BaseResultBean baseResultBean) {
        // Only code 1 counts as success; any other result leaves the list as it is.
        if (baseResultBean.getCode() == 1) {
            getListData(5005);
        }
    }
}
