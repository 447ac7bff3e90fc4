/*
 * Renders a supplier's orders as list rows, each listing its ordered products and up to three
 * action buttons whose labels and visibility depend on the list type given at construction.
 * getView reuses a row's ViewHolder from the view tag and rebinds it to the order at that
 * position. bindData fills the header, picks the button setup by type and rebuilds the product
 * rows with one SubViewHolder each. Button clicks become an order code or a parameter map handed
 * to the OrderOptionClickedListener, which may be null.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.SupplierOrderListItemBean;
import com.garterex.toafrica.model.bean.SupplierOrderListItemSubBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupplierOrderListAdapter extends MyBaseAdapter {
	// type:0 获取待确认订单列表  1:获取待收款订单列表 2:获取已完成订单列表 3:获取取消的订单列表
	private int type;
	/**
	 * May be null; each click handler checks it before calling, although onOption3 builds its
	 * parameters first.
	 */
	private OrderOptionClickedListener orderOptionListener;

	public SupplierOrderListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, int type, OrderOptionClickedListener listener) {
		super(layoutInflater, listData);
		this.type = type;
		this.orderOptionListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		SupplierOrderListItemBean dataBean = (SupplierOrderListItemBean) listData.get(position);
		if(convertView == null) {
			convertView = layoutInflater.inflate(R.layout.supplier_received_order_item_layout, parent, false);
			// The holder constructor already binds dataBean, so a new row is filled twice on first
			// use: once here and once by the bindData call below.
			holder = new ViewHolder(convertView, dataBean, orderOptionListener);	
			convertView.setTag(holder);
		}else {
			// A recycled row keeps its holder in the tag, so views are not looked up again.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bindData(dataBean);

		return convertView;
	}

	public class ViewHolder {
		View mContentView;
		SupplierOrderListItemBean orderData;
		OrderOptionClickedListener optionListener;
		@BindView(R.id.tv_order_no) TextView mTvOrderCode;
		@BindView(R.id.tv_order_date) TextView mTvOrderDate;
		@BindView(R.id.tv_order_good_price) TextView mTvOrderGoodPrice;
		@BindView(R.id.tv_order_total_price) TextView mTvOrderTotalPrice;
		@BindView(R.id.tv_pending_payment) TextView mTvPendingPayment;
		@BindView(R.id.tv_pending_delivery) TextView mTvPendingDelivery;
		@BindView(R.id.tv_order_logistics_fee) TextView mTvLogisticsFee;
		@BindView(R.id.tv_option_1) TextView mTvOption1;
		@BindView(R.id.tv_option_2) TextView mTvOption2;
		@BindView(R.id.tv_option_3) TextView mTvOption3;
		@BindView(R.id.ll_order_items_container) LinearLayout mLlOrderItems;

		public ViewHolder(View contentView, SupplierOrderListItemBean orderData, OrderOptionClickedListener optionListener) {
			this.mContentView = contentView;
			this.orderData = orderData;
			this.optionListener = optionListener;
			ButterKnife.bind(this, contentView);
			bindData(orderData);
		}
		public void bindData(SupplierOrderListItemBean orderData) {
			this.orderData = orderData;
			mTvOrderCode.setText(orderData.getOrderCode());
			// Keeps everything before the last space of createTime and swaps dashes for slashes,
			// so a value shaped like "yyyy-MM-dd HH:mm:ss" becomes "yyyy/MM/dd". A value with no
			// space gives lastIndexOf -1 and substring throws.
			mTvOrderDate.setText(orderData.getCreateTime().substring(0, orderData.getCreateTime().lastIndexOf(' ')).replace('-','/'));
			mTvOrderGoodPrice.setText("$" + orderData.getGoodsTotalAmount());
			mTvOrderTotalPrice.setText("$" + orderData.getOrderTotalAmount());

			// Types outside 0 to 3 leave the buttons as the recycled row last had them.
			if(type == 0) {
				initPendingOrderOption();
			}else if(type == 1) {
				initUncompletedOrderOption();
			}else if(type == 2) {
				initCompletedOrderOption();
			}else if(type == 3) {
				initCanceledOrderOption();
			}

			// Product rows are rebuilt on each bind, since a recycled row still holds the previous
			// order's rows.
			mLlOrderItems.removeAllViews();
			for (SupplierOrderListItemSubBean subData : orderData.getOrderItemList()) {
				View subContentView = layoutInflater.inflate(R.layout.supplier_received_order_item_sub_detail_layout, mLlOrderItems, false);
				// The SubViewHolder fills its row in its constructor and is not kept anywhere
				// else.
				new SubViewHolder(subContentView, subData);
				mLlOrderItems.addView(subContentView);
			}
		}
		@OnClick(R.id.tv_option_1) 
		public void onOption1() {
			// The first button acts only in the type 1 list and passes just the order code.
			if(optionListener != null && type == 1) {
				String orderCode = orderData.getOrderCode();

				optionListener.onOption1(orderCode);
			}
		}
		@OnClick(R.id.tv_option_2) 
		public void onOption2() {
			if(optionListener != null) {
				Map<String, Integer> params;
				switch (type) {
				case 0:
					params = new HashMap<>();
					// Ids are cast to int for the map; types 0 to 3 all send the same userId and
					// orderId pair, and any other type sends null.
					params.put("userId", (int)orderData.getUserId());
					params.put("orderId", (int)orderData.getId());
					optionListener.onOption2(params);
					break;
				case 1:
					params = new HashMap<>();
					params.put("userId", (int)orderData.getUserId());
					params.put("orderId", (int) orderData.getId());
					optionListener.onOption2(params);
					break;
				case 2:
					params = new HashMap<>();
					params.put("userId", (int)orderData.getUserId());
					params.put("orderId", (int) orderData.getId());
					optionListener.onOption2(params);
					break;
				case 3:
					params = new HashMap<>();
					params.put("userId", (int)orderData.getUserId());
					params.put("orderId", (int) orderData.getId());
					optionListener.onOption2(params);
					break;
				default:
					optionListener.onOption2(null);
					break;
				}
			}
		}
		@OnClick(R.id.tv_option_3) 
		public void onOption3(TextView optionView) {
			// The map carries the user id twice: as an int under userId and unconverted under
			// supplierUserId.
			Map<String, Object> params = new HashMap<>();
			params.put("userId", (int)orderData.getUserId());
			params.put("orderId", (int) orderData.getId());
			params.put("supplierUserName", orderData.getUserName());
			params.put("supplierUserId", orderData.getUserId());
			if(optionListener != null) {
				optionListener.onOption3(optionView, params);
			}
		}

		/**
		 * 初始化已取消订单的按钮
		 */
		private void initCanceledOrderOption() {
			mTvOption1.setVisibility(View.GONE);
			mTvOption2.setEnabled(false);
			mTvOption2.setText("Confirm");
			mTvOption2.setEnabled(false);
			mTvOption2.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base6);
		}

		/**
		 * 初始化已完成订单的按钮
		 */
		private void initCompletedOrderOption() {
			mTvOption1.setVisibility(View.GONE);
			mTvOption2.setVisibility(View.VISIBLE);
			mTvOption2.setText("Details");
		}

		/**
		 * 初始化未完成订单的按钮
		 */
		private void initUncompletedOrderOption() {
			// Flag value 1 shows the receivables button; any other value hides it.
			if(orderData.getIsShowReceivePayment() == 1) { //显示收款按钮
				mTvOption1.setVisibility(View.VISIBLE);
				mTvOption1.setText("Receivables");
			}else { //不显示收款
				mTvOption1.setVisibility(View.GONE);
			}

			// Shipping status 0 and 2 show the delivery button and 1 hides it; other values leave
			// the button and label as the recycled row had them.
			switch (orderData.getShippingStatus()) {
			case 0://显示发货
				mTvOption2.setVisibility(View.VISIBLE);
				mTvOption2.setText("Delivery");
				mTvPendingDelivery.setText("Pending Delivery");
				break;
			case 1://不显示发货
				mTvOption2.setVisibility(View.GONE);
				mTvOption2.setText("Delivery");
				mTvPendingDelivery.setText("Delivered");
				break;
			case 2://显示发货
				mTvOption2.setVisibility(View.VISIBLE);
				mTvOption2.setText("Delivery");
				mTvPendingDelivery.setText("Partial Delivery");
				break;
			default:
				break;
			}

			mTvLogisticsFee.setText("$" + orderData.getFreightFee());
		}

		/**
		 * 初始化待确认订单的按钮
		 */
		private void initPendingOrderOption() {
			mTvOption1.setVisibility(View.GONE);
			mTvOption2.setText("Comfirm");
			// INVISIBLE rather than GONE keeps the space these labels take, so the row layout does
			// not shift.
			mTvPendingDelivery.setVisibility(View.INVISIBLE);
			mTvPendingPayment.setVisibility(View.INVISIBLE);
			mTvLogisticsFee.setText("Waiting Confirm");
		}
	}

	public class SubViewHolder {
		View mContentView;
		SupplierOrderListItemSubBean orderData;
		@BindView(R.id.iv_order_item_image) ImageView mIvGoodImage;
		@BindView(R.id.tv_order_item_name) TextView mTvGoodName;
		@BindView(R.id.tv_order_fob_price) TextView mTvFobPrice;
		@BindView(R.id.tv_order_quantity) TextView mTvQuantity;
		@BindView(R.id.tv_order_item_price) TextView mTvGoodPrice;
		private int width, height;

		public SubViewHolder(View mContentView, SupplierOrderListItemSubBean orderData) {
			this.mContentView = mContentView;
			this.orderData = orderData;
			ButterKnife.bind(this, mContentView);
			// Both sides are 100dp converted to pixels for this screen and are used as the image
			// load size.
			width = UIUtils.dip2px(mContentView.getContext(), 100);
			height = UIUtils.dip2px(mContentView.getContext(), 100);
			bindData();
		}

		public void bindData() {
			PicassoUtils.setPicture(mContentView.getContext(), orderData.getGoodsImg(), mIvGoodImage, width, height, R.drawable.image_default, R.drawable.error);
			mTvGoodName.setText(orderData.getGoodsName());
			mTvFobPrice.setText("Price : $" + orderData.getGoodsPrice());
			mTvQuantity.setText("Quantity  : " + orderData.getQuantity() +" " + orderData.getMeasureUnit());
			// The line total is price times quantity rounded to two decimals: 0.125 x 3 = 0.375,
			// times 100 is 37.5, Math.round gives 38, and 38 / 100.0 shows as 0.38.
			mTvGoodPrice.setText("$" + Math.round(orderData.getGoodsPrice() * orderData.getQuantity() * 100) / 100.0);
		}
	}

	/**
	 * onOption1 receives the order code, onOption2 a map of userId and orderId or null, and
	 * onOption3 the clicked button and a map of order and supplier details.
	 */
	public interface OrderOptionClickedListener{
		void onOption1(Object orderCode);

		/**
		 * 供应商订单管理相关操作
		 */
		void onOption2(Object object);

		void onOption3(TextView v, Object object);
	}
}
