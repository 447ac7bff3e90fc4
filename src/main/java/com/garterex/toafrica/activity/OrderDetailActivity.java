/*
 * Shows one order's details, fetched by its id. initInfo takes the id from a Bundle nested in the
 * Intent, initData creates the presenter and requests the order, and obtainResult fills the
 * status, amount, buyer and supplier fields and the item list when the reply code is 1, or toasts
 * a failure otherwise. Clicks open the payment log, cancel and pay screens; only the cancel screen
 * receives the order id.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.OrderDetailItemListAdapter;
import com.garterex.toafrica.framework.view.HighAccurateListView;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.OrderMGOrderItemBean;
import com.garterex.toafrica.model.bean.ParseSingleOrderGoodsBean;
import com.garterex.toafrica.presenter.OrderDetailPresenter;
import com.garterex.toafrica.view.IOrderDetailView;

import java.util.ArrayList;

/**
 * <p class="note">订单详情<p> 
 */
public class OrderDetailActivity extends BaseActivity<OrderDetailPresenter> implements IOrderDetailView,View.OnClickListener{
	
	private ImageView iv_title_back;
	private TextView tv_title_name;
	
	private ScrollView sl_od_scroll;//整体-ScrollView
	private ProgressBar pb_od_pay_progress;//整体-进度条
	
	private TextView tv_od_status;// 订单状态
	private TextView tv_od_total;// 订单总价
	private TextView tv_od_paid;// 已付款
	private TextView tv_od_under_auditing;// 待审核
	private TextView tv_od_pendpayment;// 待支付
	private TextView tv_od_paymentlog;// 支付记录
	private TextView tv_od_consignee;//收货人
	private TextView tv_od_buyer_address;// 收货地址
	private TextView tv_od_buyer_region;// 地区,邮编
	private TextView tv_od_buyer_country;// 国家
	private TextView tv_od_buyer_phone;//手机
	private TextView tv_od_buyer_tel;// 固定电话
	private TextView tv_od_supplier;// 供应商
	private TextView tv_od_supplier_phone;// 供应商电话
	private TextView tv_od_supplier_tel;// 供应商固话
	private HighAccurateListView lv_od_goodslist;// 商品列表
	private TextView tv_od_cancel;
	private TextView tv_od_pay_now;
	
	/**
	 * Set in initInfo and passed to the presenter in initData.
	 */
	private int orderID;//订单ID
	
	public final static String FLAG_ORDER_ID = "orderID";

	@Override
	protected void initInfo() {
		Intent intent = getIntent();
		// The id is nested: the extra under FLAG_ORDER_ID is itself a Bundle holding the int under
		// the same key; a missing int reads as 0.
		Bundle orderIDBundle = intent.getBundleExtra(FLAG_ORDER_ID);
		orderID = orderIDBundle.getInt(FLAG_ORDER_ID);
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.order_detail_new);
		
		initTitleView();//标题栏
		
		sl_od_scroll = (ScrollView) findViewById(R.id.sl_od_scroll);
		pb_od_pay_progress = (ProgressBar) findViewById(R.id.pb_od_pay_progress);
		tv_od_status = (TextView) findViewById(R.id.tv_od_status);
		tv_od_total = (TextView) findViewById(R.id.tv_od_total);
		tv_od_paid = (TextView) findViewById(R.id.tv_od_paid);
		tv_od_under_auditing = (TextView) findViewById(R.id.tv_od_under_auditing);
		tv_od_pendpayment = (TextView) findViewById(R.id.tv_od_pendpayment);
		tv_od_paymentlog = (TextView) findViewById(R.id.tv_od_paymentlog);
		tv_od_consignee = (TextView) findViewById(R.id.tv_od_consignee);
		tv_od_buyer_address = (TextView) findViewById(R.id.tv_od_buyer_address);
		tv_od_buyer_region = (TextView) findViewById(R.id.tv_od_buyer_region);
		tv_od_buyer_country = (TextView) findViewById(R.id.tv_od_buyer_country);
		tv_od_buyer_phone = (TextView) findViewById(R.id.tv_od_buyer_phone);
		tv_od_buyer_tel = (TextView) findViewById(R.id.tv_od_buyer_tel);
		tv_od_supplier = (TextView) findViewById(R.id.tv_od_supplier);
		tv_od_supplier_phone = (TextView) findViewById(R.id.tv_od_supplier_phone);
		tv_od_supplier_tel = (TextView) findViewById(R.id.tv_od_supplier_tel);
		lv_od_goodslist = (HighAccurateListView) findViewById(R.id.lv_od_goodslist);
		tv_od_cancel = (TextView) findViewById(R.id.tv_od_cancel);
		tv_od_pay_now = (TextView) findViewById(R.id.tv_od_pay_now);
		
		tv_od_paymentlog.setOnClickListener(this);
		
		tv_od_cancel.setOnClickListener(this);
		tv_od_pay_now.setOnClickListener(this);
		
		//滚动条，初始位置为顶部
		sl_od_scroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				sl_od_scroll.scrollTo(0, 0);
			}
		});
		
	}
	
	@Override
	protected void initTitleView() {
		
		iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);

		iv_title_back.setOnClickListener(this);
		tv_title_name.setText(R.string.order_detail_title);
		
	}
	
	@Override
	protected void initData() {
		presenter = new OrderDetailPresenter(this, layoutInflater);
		
		// Starts the load; the reply comes back through obtainResult.
		presenter.obtainData(orderID);
		
	}
	

	@Override
	public void setListAdapter(MyBaseAdapter baseAdapter) {
		
	}
	
	@Override
	public void obtainResult(ParseSingleOrderGoodsBean psOrderGoodsBean) {
		// The progress dialog is dismissed before any branch, so it closes on success, a failure
		// code and a null result alike.
		presenter.dismissProgressDialog();
		
		if (psOrderGoodsBean != null) {
			
			if (psOrderGoodsBean.getCode()==1) {
				OrderMGCommonBean commonBean = psOrderGoodsBean.getData();
				
				tv_od_status.setText(commonBean.getOrderStatus());
				// The total is shown with a "$" prefix added to the value as returned.
				tv_od_total.setText("$"+commonBean.getOrderTotalAmount());
				tv_od_paid.setText("$缺");
				tv_od_under_auditing.setText("$缺");
				tv_od_pendpayment.setText("$缺");
				
				tv_od_consignee.setText(commonBean.getConsignee());
				tv_od_buyer_address.setText(commonBean.getAddress());
				// City id, province id and post code are concatenated without separators, each id
				// only when above 0; e.g. city 12, province 3 and post code "1000" give "1231000",
				// and both ids at 0 give "1000".
				String provinceCity = (commonBean.getCityId()>0?commonBean.getCityId()+"":"")+(commonBean.getProvinceId()>0?commonBean.getProvinceId()+"":"")+commonBean.getPostCode();
				tv_od_buyer_region.setText(provinceCity);
				tv_od_buyer_country.setText(commonBean.getCountryId()+"没有国家名字字段,需要改变");
				tv_od_buyer_phone.setText(commonBean.getMobile());
				// contains is called on the telephone directly, so it must be non-null; a value
				// containing "null_null" is shown as empty.
				tv_od_buyer_tel.setText(commonBean.getTelephone().contains("null_null")?"":commonBean.getTelephone());
				
				// A null supplier name falls back to a fixed text.
				tv_od_supplier.setText(commonBean.getSupplierUserName()==null?"白金卖家(缺字段)":commonBean.getSupplierUserName());
				tv_od_supplier_phone.setText("缺字段!  18888888888");
				tv_od_supplier_tel.setText("缺字段!  0755-8888888");
				
				ArrayList<OrderMGOrderItemBean> orderItemList = commonBean.getOrderItemList();
				
				// The adapter is built on the order's item list from the same reply.
				OrderDetailItemListAdapter adapter = new OrderDetailItemListAdapter(layoutInflater,orderItemList);
				lv_od_goodslist.setAdapter(adapter);
				
			}else {
				// Non-1 codes and null replies show the same failure toast.
				displayToastXListViewGetDataFailure();
			}
		}else {
			displayToastXListViewGetDataFailure();
		}
		
	}

	@Override
	public void obtainDetailResult(OrderDetailBean psOrderGoodsBean) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			
			titleBack();
			
			break;
		case R.id.tv_od_paymentlog://支付记录
			
			toPaymentLog();
			
			break;
		case R.id.tv_od_cancel://取消订单
			
			toCancelOrder();
			
			break;
		case R.id.tv_od_pay_now://立即付款
			
			toPayNow();
			
			break;
			
		case R.id.bt_od_es://纠纷
			
			toOrderES();
			
			break;

		default:
			break;
		}
	}

	
	private void toCancelOrder() {
		Intent intent = new Intent(this, OrderCloseActivity.class);
		// The order id goes out as an int extra under the literal key
		// "OrderCloseActivity.ORDER_ID"; the pay and payment log screens are opened without
		// extras.
		intent.putExtra("OrderCloseActivity.ORDER_ID", orderID);
		startActivity(intent);
	}

	private void toPayNow(){
		startActivity(new Intent(this, PayNowActivity.class));
	}
	
	private void toPaymentLog(){
		startActivity(new Intent(this, PaymentLogActivity.class));
	}
	
	private void toOrderES(){
		startActivity(new Intent(this, OrderESActivity.class));
	}
	
}
