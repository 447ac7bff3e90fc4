/*
 * Lists orders, each row showing the order code, total, creation time and status, plus a nested
 * list of goods built from the order's item list. Taps go to an IOrderGoodsToGoodsTracking: the
 * tracking label passes the whole order, and each goods row passes its id and enquiry flag for the
 * detail view. The outer row is recycled through a ViewHolder, but the goods rows are rebuilt on
 * every bind.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.OrderMGOrderItemBean;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsListAdapter extends MyBaseAdapter {
	private ViewHolder holder;

	public interface IOrderGoodsToGoodsTracking {
		public  void toGoodsTracking(OrderMGCommonBean orderGoodsBean);
		public  void toGoodsDetail(int id, String isEquiry);
	}

	/**
	 * Set only by the three-argument constructor and null with the two-argument one; the click
	 * handlers call it directly.
	 */
	private IOrderGoodsToGoodsTracking iOPTPD;

	public OrderGoodsListAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData) {
		super(layoutInflater, listData);
	}

	public OrderGoodsListAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData,
			IOrderGoodsToGoodsTracking iOPTPD) {
		super(layoutInflater, listData);
		this.iOPTPD = iOPTPD;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		//主页面
		final OrderMGCommonBean orderGoodsBean = (OrderMGCommonBean) getItem(position);
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.order_goods_list_item, null);
			holder = new ViewHolder();
			holder.tv_og_num = (TextView) convertView.findViewById(R.id.tv_og_num);
			holder.tv_og_amount = (TextView) convertView.findViewById(R.id.tv_og_amount);
			holder.tv_og_time = (TextView) convertView.findViewById(R.id.tv_og_time);
			holder.tv_og_to = (TextView) convertView.findViewById(R.id.tv_og_to);
			holder.tv_og_status = (TextView) convertView.findViewById(R.id.tv_og_status);
			holder.ll_og_goods_list = (LinearLayout) convertView.findViewById(R.id.ll_og_goods_list);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//主页面绑定数据
		holder.tv_og_num.setText(orderGoodsBean.getOrderCode());
		// The total is the currency symbol string resource followed by the bean's amount, with no
		// number formatting applied.
		holder.tv_og_amount.setText(layoutInflater.getContext().getString(R.string.symbol_coin)+orderGoodsBean.getOrderTotalAmount());
		holder.tv_og_time.setText(orderGoodsBean.getCreateTime());

		// The listener is replaced on each bind, so a recycled row tracks the order it now shows.
		holder.tv_og_to.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iOPTPD.toGoodsTracking(orderGoodsBean);
			}
		});


		//循环处理商品列表
		final ArrayList<OrderMGOrderItemBean> orderItemList = orderGoodsBean.getOrderItemList();
		// Clears the goods rows left by this view's previous bind before adding the current
		// order's; without this, items would pile up. For an order with three items, three rows
		// are inflated each time the row is bound.
		holder.ll_og_goods_list.removeAllViews();
		for(int i =0;i<orderItemList.size();i++){
			final OrderMGOrderItemBean orderBean = orderItemList.get(i);
			RelativeLayout goodslistLL =  (RelativeLayout) layoutInflater.inflate(R.layout.order_goods_list_goodslist_item, null);
			ImageView iv_ogl_goodslist_goodpic = (ImageView) goodslistLL.findViewById(R.id.iv_ogl_goodslist_goodpic);
			TextView tv_ogl_goodslist_goodname = (TextView) goodslistLL.findViewById(R.id.tv_ogl_goodslist_goodname);

			// The size is passed as 100 by 100, with no dp conversion.
			PicassoUtils.setPicture(layoutInflater.getContext(), orderBean.getGoodsImg(), iv_ogl_goodslist_goodpic, 100, 100);

			tv_ogl_goodslist_goodname.setText(orderBean.getSkuName());

			// 商品详情
			goodslistLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iOPTPD.toGoodsDetail(orderBean.getId(),orderBean.getIsEnquiry());
				}
			});

			holder.ll_og_goods_list.addView(goodslistLL);
		}

		holder.tv_og_status.setText(orderGoodsBean.getOrderStatus());

		return convertView;
	}
	
	private class ViewHolder{
		TextView tv_og_num,tv_og_amount,tv_og_time,tv_og_to,tv_og_status;
		LinearLayout ll_og_goods_list;
	}

}
