/*
 * Renders the goods lines of an order detail. Each OrderDetailBean.ItemBean gets its name, FOB
 * price, quantity, a line total and a product image loaded by Picasso. The inner Holder inflates
 * the row in its constructor through the adapter's inflater, which is why it is a non-static inner
 * class; getView keeps the holder in the view tag for reuse.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.OrderDetailBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderDetailItemListAdapter extends MyBaseAdapter {

	public OrderDetailItemListAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData) {
		super(layoutInflater, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = holder.getView();
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		OrderDetailBean.ItemBean itemBean = (OrderDetailBean.ItemBean) listData.get(position);
		holder.tv_orderDesc.setText(itemBean.getGoodsName());
		// Price and quantity are strings parsed here; a null or non-numeric value throws, and the
		// row is not built.
		double i = Double.parseDouble(itemBean.getGoodsPrice());
		double j = Double.parseDouble(itemBean.getQuantity());
		// Line total is computed as a double rounded to cents. Example: price "2.5" and quantity "3"
		// show "$7.5", and price "0.1" and quantity "3" show "$0.3".
		double sum = Math.round(i * j * 100) / 100.0;
		// The labels show the raw price and quantity strings rather than the parsed values, so the
		// bean's own formatting is kept.
		holder.fob_price.setText("FOB Price: " + itemBean.getGoodsPrice());
		holder.order_quantity.setText("Quantity: " + itemBean.getQuantity());
		holder.order_summoney.setText("$" +sum);
		// Uses the shared Picasso instance, so turning off the debug indicators here affects every
		// load made through it.
		Picasso picasso = Picasso.get();
		picasso.setIndicatorsEnabled(false);
		// The image is resized to 100 by 100 pixels and center-cropped, with image_default shown
		// while loading and on error.
		picasso.load(itemBean.getGoodsImg())
				.placeholder(R.drawable.image_default)
				.error(R.drawable.image_default).resize(100, 100).centerCrop()
				.into(holder.iv_orderProcuctIcon);
		
		return convertView;
	}

	class Holder {
		private View convertView;
		private ImageView iv_orderProcuctIcon;
		private TextView tv_orderDesc, fob_price, order_quantity, order_summoney;
		public Holder() {
			convertView = layoutInflater.inflate(
					R.layout.order_management_pending_sub_list_item, null);
			iv_orderProcuctIcon = (ImageView) convertView
					.findViewById(R.id.iv_order_product_icon);
			tv_orderDesc = (TextView) convertView
					.findViewById(R.id.tv_order_product_desc);
			fob_price = (TextView) convertView.findViewById(R.id.fob_price);
			order_quantity = (TextView) convertView.findViewById(R.id.order_quantity);
			order_summoney = (TextView) convertView.findViewById(R.id.order_summoney);
		}

		public View getView() {
			return convertView;
		}
	}
}
