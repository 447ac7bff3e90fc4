/*
 * Shows quotes on buy demands as rows with the update time, the buyer, the product picture and
 * name, the unit price and the minimum order. The adapter handles clicks on the edit icon and on
 * the whole row. It routes them to an optional OnQuoteOptionsListener, with the row's bean set as
 * the clicked view's tag. The listener can be replaced at any time through the setter.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

import java.util.List;

@SuppressWarnings("unchecked")
public class BuyDemandQuoteListAdapter extends MyBaseAdapter implements View.OnClickListener {

	/**
	 * May be null. In that case clicks are ignored in onClick.
	 */
	private OnQuoteOptionsListener onQuoteOptionsListener;
	
	public BuyDemandQuoteListAdapter(LayoutInflater inflater,
			List<? extends Object> listData, OnQuoteOptionsListener onQuoteOptionsListener) {
		super(inflater, listData);
		
		this.onQuoteOptionsListener = onQuoteOptionsListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemHolder holder;
		View view = convertView;
		if(view == null)
		{
			holder = new ItemHolder();
			view = layoutInflater.inflate(R.layout.buy_demand_quote_published_list_item, null, false);
			
			holder.tv_date = (TextView) view.findViewById(R.id.tv_buy_demand_quote_date);
			holder.tv_buyerName = (TextView) view.findViewById(R.id.tv_buy_demand_quote_buyer_name);
			holder.tv_quoteDesc = (TextView) view.findViewById(R.id.tv_buy_demand_quote_desc);
			holder.iv_productImage = (ImageView) view.findViewById(R.id.iv_buy_demand_quote_product_img);
			holder.tv_productName = (TextView) view.findViewById(R.id.tv_buy_demand_quote_product_name);
			holder.tv_unitPriceCurrency = (TextView) view.findViewById(R.id.tv_buy_demand_quote_unit_price_currency);
			holder.tv_unitPrice = (TextView) view.findViewById(R.id.tv_buy_demand_quote_unit_price);
			holder.tv_unitPriceQuantity = (TextView) view.findViewById(R.id.tv_buy_demand_quote_unit_price_quantity);
			holder.tv_minOrderNum = (TextView) view.findViewById(R.id.tv_buy_demand_quote_min_order);
			holder.tv_minOrderQuantity = (TextView) view.findViewById(R.id.tv_buy_demand_quote_min_order_unit);
			holder.ll_item = (LinearLayout) view.findViewById(R.id.ll_buy_demand_quote_item);
			holder.iv_edit = (ImageView) view.findViewById(R.id.iv_buy_demand_quote_edit);
			holder.iv_detail = (ImageView) view.findViewById(R.id.iv_buy_demand_quote_arrow);
			
			view.setTag(holder);
		}
		else
		{
			holder = (ItemHolder) view.getTag();
		}
		
		// Reads the inherited listData field directly instead of calling getItem.
		BuyDemandQuoteBuyerDataBean dataBean = (BuyDemandQuoteBuyerDataBean) listData.get(position);
		
		String date = dataBean.getUpdateTime();
		String quoteDesc = dataBean.getBuyName();
		
		// Drops the last three characters of the update time, so "yyyy-MM-dd HH:mm:ss" shows as
		// "yyyy-MM-dd HH:mm". A value shorter than three characters throws.
		holder.tv_date.setText(date.subSequence(0, dataBean.getUpdateTime().length() - 3));
		holder.tv_quoteDesc.setText(quoteDesc);
		
		String buyerName = dataBean.getBuyUserName();
		
		holder.tv_buyerName.setText(buyerName);
		
		// The thumbnail is requested at 60dp square, converted to pixels.
		int width = UIUtils.dip2px(60);
		int height = UIUtils.dip2px(60);
		
		PicassoUtils.setPicture(layoutInflater.getContext(), dataBean.getCoverImg(), holder.iv_productImage, width, height);

		holder.tv_productName.setText(dataBean.getProductName());
		
		// The trailing spaces separate each value from the unit text shown in the next view.
		holder.tv_unitPriceCurrency.setText(dataBean.getShipTermsCurrencyUnit() + " ");
		holder.tv_unitPrice.setText(dataBean.getShipTermsPrice() + " ");
		holder.tv_unitPriceQuantity.setText(dataBean.getShipTermsQuantityUnit());
		holder.tv_minOrderNum.setText(dataBean.getMinOrder() + " ");
		holder.tv_minOrderQuantity.setText(dataBean.getMinOrderUnit());
		
		// The bean is the tag, so the listener can recover the clicked quote with v.getTag().
		holder.iv_edit.setTag(dataBean);
		holder.iv_edit.setOnClickListener(this);
		
		holder.iv_detail.setTag(dataBean);
		
		// A click anywhere on the row container counts as a request to open the detail.
		holder.ll_item.setOnClickListener(this);
		holder.ll_item.setTag(dataBean);
		
		return view;
	}

	public OnQuoteOptionsListener getOnQuoteOptionsListener() {
		return onQuoteOptionsListener;
	}

	public void setOnQuoteOptionsListener(
			OnQuoteOptionsListener onQuoteOptionsListener) {
		this.onQuoteOptionsListener = onQuoteOptionsListener;
	}

	private class ItemHolder
	{
		TextView tv_date;
		TextView tv_buyerName;
		TextView tv_quoteDesc;
		ImageView iv_productImage;
		TextView tv_productName;
		TextView tv_unitPriceCurrency;
		TextView tv_unitPrice;
		TextView tv_unitPriceQuantity;
		TextView tv_minOrderNum;
		TextView tv_minOrderQuantity;
		LinearLayout ll_item;
		ImageView iv_edit;
		ImageView iv_detail;
	}
	
	/**
	 * Both callbacks receive the clicked view, and its tag holds that row's
	 * BuyDemandQuoteBuyerDataBean.
	 */
	public interface OnQuoteOptionsListener
	{
		void onDetailOptionClick(View v);
		void onEditOptionClick(View v);
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		// The edit icon and the row container both use this adapter as their listener, so the
		// callback is chosen by view id.
		switch(id)
		{
		case R.id.iv_buy_demand_quote_edit:
			if(onQuoteOptionsListener != null)
			{
				onQuoteOptionsListener.onEditOptionClick(v);
			}
			break;
		case R.id.ll_buy_demand_quote_item:
			if(onQuoteOptionsListener != null)
			{
				onQuoteOptionsListener.onDetailOptionClick(v);
			}
			break;
		}
	}
}
