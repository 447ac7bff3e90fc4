/*
 * Shows a paged, pull-to-refresh list of orders, filtered by the string passed to newInstance.
 * Refresh resets the page to 1 and load-more increments it, and both go through getListData.
 * getListData asks the presenter for 20 orders and sets the loading flag. The presenter answers
 * through obtainDataResult, which replaces or appends rows, clears the flag and stops both
 * indicators. Each row shows totals, a status label and one inline view per product, and taps on
 * its parts open supplier, detail, payment or receive screens. The first load runs on the first
 * onResume, and a matching payment result triggers another refresh.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.NewOrderDetailActivity;
import com.garterex.toafrica.activity.OrderGoodsReceiveActivity;
import com.garterex.toafrica.activity.PaymentInfoActivity;
import com.garterex.toafrica.activity.SupplyDetailsActivity;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyerListSumBean;
import com.garterex.toafrica.model.bean.BuyerListSumBean.OrderListBean;
import com.garterex.toafrica.presenter.OrderMGPendingListPresenter;
import com.garterex.toafrica.view.IOrderMGPendingListFragmentView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.math.BigDecimal;
import java.util.List;

public class BaseOrderMGPendingListFragment extends BaseFragment<OrderMGPendingListPresenter> implements IOrderMGPendingListFragmentView {
    /**
     * Page number sent with each request; page 1 means the result replaces the list instead of
     * being appended.
     */
    private int page = 1;
    /**
     * Holds the ARG_POSITION string from the arguments, passed unchanged to the presenter on every
     * request.
     */
    private String title;
    private static final String ARG_POSITION = "position";
    //列表RecyclerView
    private RecyclerView rv;
    //刷新加载控件
    private SmartRefreshLayout srlContent;
    //Adapter
    private BaseQuickAdapter<OrderListBean, BaseViewHolder> adapter;
    //加载状态词
    private boolean loading = false;
    //数据加载完毕
    private boolean loadDataEd = false;
    /**
     * Use this factory to create the fragment, since onCreate reads the argument it stores and
     * getArguments() returns null if none were set.
     */
    public static BaseOrderMGPendingListFragment newInstance(String position) {
        BaseOrderMGPendingListFragment fragment = new BaseOrderMGPendingListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static final int REQUEST_CODE_ORDER_OPERATION = 1001;
    public static final int REQUEST_CODE_PAY_OPERATION = 1002;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString(ARG_POSITION);
        // The presenter gets this fragment as its view, so request results come back through
        // obtainDataResult.
        presenter = new OrderMGPendingListPresenter(this, layoutInflater);
    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.home_goods_news_basic, container, false);

        srlContent = view.findViewById(R.id.srlContent);
        // With both flags on, onLoadMore can fire on its own at the end of the list, even when the
        // rows do not fill the screen.
        srlContent.setEnableAutoLoadMore(true);
        srlContent.setEnableLoadMoreWhenContentNotFull(true);
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    protected void initData() {
        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced only when the request is sent, not while a load is in flight.
                if (!loading) {
                    page++;
                    getListData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!loading) {
                    // Refresh always restarts at page 1, so showData replaces the whole list with
                    // the first page of results.
                    page = 1;
                    getListData();
                }
            }

        });
        // Rows are recycled, so convert must set every view it touches again for each order or old
        // values would show through.
        adapter = new BaseQuickAdapter<OrderListBean, BaseViewHolder>(R.layout.order_management_pending_list_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, OrderListBean orderListBean) {
                LinearLayout rootLayout = (LinearLayout) baseViewHolder.getView(R.id.pay_and_receive);//支付and收货

                TextView tv_order_supplier = baseViewHolder.getView(R.id.tv_order_supplier);//供应商
                TextView tv_order_paynow = baseViewHolder.getView(R.id.tv_order_paynow);//立即付款
                LinearLayout layout_supplier= baseViewHolder.getView(R.id.supplier_order_id);//供应商

                TextView order_status = baseViewHolder.getView(R.id.order_status);//订单状态

                TextView tv_total = baseViewHolder.getView(R.id.tv_order_total);//总计

                TextView tv_order_detail = baseViewHolder.getView(R.id.tv_order_detail);//查看详情

                LinearLayoutCompat llProduct = baseViewHolder.getView(R.id.llProduct);

                TextView tv_freight_cost = baseViewHolder.getView(R.id.freight_cost_id);

                tv_order_supplier.setText(orderListBean.getSupplierUserName());
                tv_total.setText("$" +orderListBean.getOrderTotalAmount());
                tv_freight_cost.setText("$"+orderListBean.getFreightFee());

                order_status.setText(statusExchange(orderListBean.getPaymentStatus()));

                //根据订单状态判断 status
                rootLayout.setVisibility(View.GONE);
                // Maps orderStatus to a label: "pending" gives Pending Confirm, "complete" gives
                // Completed, "cancel" gives Canceled, and any other value gives Unfinished.
                if (orderListBean.getOrderStatus().equals("pending")) {
                    order_status.setText("Pending Confirm");
                } else if (orderListBean.getOrderStatus().equals("complete")) {
                    order_status.setText("Completed");
                } else if (orderListBean.getOrderStatus().equals("cancel")) {
                    order_status.setText("Canceled");
                } else {
                    // The pay-and-receive row is only made visible here; it is hidden above for
                    // every other status.
                    rootLayout.setVisibility(View.VISIBLE);
                    order_status.setText("Unfinished");
                }

                // Clears product views left from the order this recycled row showed before;
                // without it, product lines from several orders would pile up.
                llProduct.removeAllViews();
                for (OrderListBean.OrderItemListBean d : orderListBean.getOrderItemList()) {

                    View itemView = layoutInflater.inflate(R.layout.order_management_pending_sub_list_item, null, false);
                    TextView tv_order_product_desc = (TextView) itemView.findViewById(R.id.tv_order_product_desc);

                    /*FOB PRICE*/
                    TextView fob_price_id = (TextView) itemView.findViewById(R.id.fob_price);

                    /**QUANTITY**/
                    TextView quantity_id = (TextView) itemView.findViewById(R.id.order_quantity);

                    /**SUB-TOTAL**/
                    TextView sub_total_id = (TextView) itemView.findViewById(R.id.order_summoney);

                    ImageView iv = (ImageView) itemView.findViewById(R.id.iv_order_product_icon);
                    // Each product image is requested at 100dp by 100dp in pixels, and the same
                    // fully transparent drawable is passed twice to PicassoUtils.setPicture.
                    int dp100 = UIUtils.dip2px(100);
                    ColorDrawable drawed = new ColorDrawable(0x00000000);
                    tv_order_product_desc.setText(d.getGoodsName());


                    double fob_price = d.getGoodsPrice();
                    // BigDecimal.valueOf(double) goes through the decimal string of the price, so
                    // a price of 12.5 and a quantity of 3 shows as "$37.5".
                    BigDecimal sub_total = BigDecimal.valueOf(fob_price).multiply(BigDecimal.valueOf(d.getQuantity()));

                    fob_price_id.setText("FOB Price: "+d.getGoodsPrice());
                    quantity_id.setText("Quantity: "+d.getQuantity());
                    sub_total_id.setText("$"+sub_total);

                    PicassoUtils.setPicture(layoutInflater.getContext(), d.getGoodsImg(),
                            iv, dp100, dp100, drawed, drawed);

                    llProduct.addView(itemView);

                }

                /**立即付款显示与隐藏**/
                if (orderListBean.getPaymentStatus()!=null&&orderListBean.getPaymentStatus().equals("1")) {
                    tv_order_paynow.findViewById(R.id.tv_order_paynow).setVisibility(View.GONE);
                } else {
                    tv_order_paynow.findViewById(R.id.tv_order_paynow).setVisibility(View.VISIBLE);
                }


                tv_order_supplier.setText(orderListBean.getSupplierUserName());
                tv_total.setText("$" +orderListBean.getOrderTotalAmount());

            }

            // Turns the payment code into a label: "0", "1" and "2" map to their texts, while null
            // or any other code gives an empty string.
            public String statusExchange(String status) {
                String statusCH = "";
                if (status == null) {
                    return statusCH;
                }
                switch (status) {
                    case "2":
                        statusCH = "partial Payment";
                        break;
                    case "1":
                        statusCH = "Payment Completed";
                        break;
                    case "0":
                        statusCH = "None Payment";
                        break;
                }
                return statusCH;

            }
        };
        // Only these child ids are forwarded to the child click listener below; taps elsewhere in
        // a row are not handled here.
        adapter.addChildClickViewIds(R.id.supplier_order_id,R.id.llProduct, R.id.tv_order_paynow, R.id.tv_order_detail);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                OrderListBean d = (OrderListBean) adapter.getData().get(position);
                // Every branch that opens a screen passes the order id under "id" through this
                // bundle.
                Bundle b = new Bundle();
                b.putInt("id", ((OrderListBean) d).getId());
                if(R.id.supplier_order_id==view.getId()){
                    // The supplier screen opens only when the supplier id is non-null and not
                    // blank after trimming.
                    if (d.getSupplierUserId()!=null&&!d.getSupplierUserId().trim().equals("")) {
                        /**进入供货商信息**/
                        Intent ss1 = new Intent(activity, SupplyDetailsActivity.class);
                        ss1.putExtra("supplierId",d.getSupplierUserId());
                        startActivity(ss1);
                    }

                }else if (R.id.llProduct == view.getId()) {
                    Intent s1 = new Intent(activity, NewOrderDetailActivity.class);
                    s1.putExtras(b);
                    startActivity(s1);
                } else if (R.id.tv_order_paynow == view.getId()) {
                    //付款 跳转付款方式
                    if (d.getPaymentStatus()!=null&&!d.getPaymentStatus().equals("1")) {
                        b.putString("BootModeActivityKey","BootModeActivityValueResult");
                        Intent s = new Intent(activity, PaymentInfoActivity.class);
                        s.putExtras(b);
                        startActivityForResult(s, REQUEST_CODE_PAY_OPERATION);
                    }
                } else if (R.id.tv_order_detail == view.getId()) {
                    //查看详情
                    Intent s1 = new Intent(activity, OrderGoodsReceiveActivity.class);
                    b.putString("orderCode", d.getOrderCode());
                    s1.putExtras(b);
                    startActivity(s1);
                }
            }
        });
        rv.setAdapter(adapter);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The flag makes only the first resume load data; autoRefresh triggers onRefresh, which
        // sets page 1 and calls getListData.
        if (!loadDataEd) {
            loadDataEd = true;
            srlContent.autoRefresh();
        }
    }
    /**
     * Activity结果回调
     **/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when all three hold: the payment request code, result code 8987, and a
        // "fresh" extra set to true.
        if (requestCode == REQUEST_CODE_PAY_OPERATION
                && resultCode == 8987
                && data.getBooleanExtra("fresh", false)) {
            srlContent.autoRefresh();
        }
    }


    /**
     * The loading flag blocks new requests until obtainDataResult clears it, so repeated refresh
     * or load-more events send at most one request at a time.
     */
    public void getListData() {
        if (!loading) {
            // The third argument asks for 20 rows per page, and title is sent as the filter from
            // newInstance.
            presenter.obtainData(0, page, 20, 0, title,null,null,null,null);
            loading = true;
        }
    }
    private void showData(List<OrderListBean> listData) {
        // Page 1 replaces the adapter data; later pages append, so page 2 adds rows 21 to 40 below
        // the first 20.
        if (1 == page) {
            adapter.setList(listData);
        } else {
            adapter.addData(listData);
        }
    }
    @Override
    public void obtainDataResult(BuyerListSumBean parseResultData) {
        if (parseResultData != null && parseResultData.getOrderList()!=null) {
            showData(parseResultData.getOrderList());
        }
        // The flag is reset and both indicators are stopped even when the result or its list is
        // null, so the spinner ends and the next request is allowed.
        loading = false;
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
    }
}
