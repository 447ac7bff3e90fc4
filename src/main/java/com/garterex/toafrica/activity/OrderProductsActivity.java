/*
 * Lists the current user's product orders in a paged list, filtered by an order status chosen from
 * a spinner. Choosing a status stores a status string and triggers a refresh. Each load asks the
 * presenter for a page using the user id, the page fields and that string, and the presenter
 * answers through obtainResult. obtainResult checks the response, passes the rows to the base
 * class paging logic and rebuilds the adapter over listXListViewData.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.OrderProductsListAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.model.bean.ParseMultiOrderGoodsBean;
import com.garterex.toafrica.presenter.OrderProductsPresenter;
import com.garterex.toafrica.view.IOrderProductsView;

/**
 * 
* @ClassName: OrderProductsActivity 
* @Description: 商品订单
*
 */
public class OrderProductsActivity extends BaseActivity<OrderProductsPresenter> implements IOrderProductsView, AdapterView.OnItemSelectedListener, View.OnClickListener {
	/** 该界面测控件 */
    private ImageView iv_title_back;
	/** 该界面抬头控件 */
    private TextView tv_title_name;
    /**  商品订单状态条*/
    private Spinner sp_op_status;
    /** listView adapter */
    private OrderProductsListAdapter orderProductsListAdapter;
    /** 订单状态*/
    private String orderStatus = "all";

    @Override
    protected void initView() {
        setContentView(R.layout.order_products);
        initTitleView();
        initXListView();
        //订单状态
        sp_op_status = (Spinner) findViewById(R.id.sp_op_status);
        //数据适配器
        ArrayAdapter adapterStatus  = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,resources.getStringArray(R.array.order_products_status_array));
        //样式
        adapterStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //绑定适配器和值
        sp_op_status.setAdapter(adapterStatus);
        sp_op_status.setOnItemSelectedListener(this);
    }
    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        //监听
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.order_products_title);

    }

    @Override
    protected void initData() {
        // presenter stays null until this runs, and obtainXListViewData dereferences it, so no
        // load may start earlier.
        presenter = new OrderProductsPresenter(this, layoutInflater);
        obtainXListViewData();
    }

    @Override
    protected void obtainXListViewData() {
        super.obtainXListViewData();
        // orderStatus is read at call time, so a load uses the filter last chosen on the spinner,
        // or "all" before any choice.
        presenter.obtainData(CommonConstants.getUserInfoBean().getId() + "", 0, pageIndex, pageSize, orderStatus);
    }

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back: {
                titleBack();
                break;
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions map to the status strings the presenter sends, so this order must
        // match R.array.order_products_status_array. For example, position 3 sets "shiping".
        // Positions outside 0 to 6 keep the previous status.
        switch (position) {
            case 0:
                orderStatus = "all";
                break;
            case 1:
                orderStatus = "pending";
                break;
            case 2:
                orderStatus = "prepare";
                break;
            case 3:
                orderStatus = "shiping";
                break;
            case 4:
                orderStatus = "refund";
                break;
            case 5:
                orderStatus = "complete";
                break;
            case 6:
                orderStatus = "cancel";
                break;
        }
        // The refresh runs after orderStatus is updated, so the reload requests the newly chosen
        // status.
        onRefresh();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

	@Override
	public void obtainResult(ParseMultiOrderGoodsBean pmOrderGoodsBean) {
		// The progress dialog is closed before any check, so it also goes away on a failed or null
		// response.
		presenter.dismissProgressDialog();
		//判断请求是否正确
		if(pmOrderGoodsBean == null || pmOrderGoodsBean.getCode() != 1){
			displayToastXListViewGetDataFailure();
			return;
		}
		// When the base class reports that the page should not be shown, the adapter and container
		// are left unchanged.
		if(!processResultDataXListView(pmOrderGoodsBean.getDataList(), pmOrderGoodsBean.getPageInfo())){
			return;
		}
		//创建ListView的Adapter
		orderProductsListAdapter = new OrderProductsListAdapter(layoutInflater, listXListViewData);
		xListView.setAdapter(orderProductsListAdapter);
		// Clearing ll_xlv_home first means it holds only ll_xlv after each load.
		ll_xlv_home.removeAllViews();
		ll_xlv_home.addView(ll_xlv);
	}

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
		
	}

	@Override
	protected void initInfo() {
		
	}
}
