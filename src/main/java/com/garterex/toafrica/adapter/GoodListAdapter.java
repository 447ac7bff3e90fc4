/*
 * Binds product list rows with a 150 by 150 cover loaded through PicassoUtils, the goods name and
 * a dollar-prefixed price. Each row keeps its ViewHolder as the view tag, so recycled rows skip
 * the lookups and only rebind. A missing price is replaced before display.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.ProductsListBeen;

import java.util.List;

/**
 * @Description: 商品列表的Adapter
 */
public class GoodListAdapter extends MyBaseAdapter {
	/**
	 * Holder of the row bound most recently; reassigned on every getView call.
	 */
	private ViewHolder holder;

	public GoodListAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData) {
		super(layoutInflater, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item at this position must be a ProductsListBeen, or the cast throws
		// ClassCastException.
		ProductsListBeen model = (ProductsListBeen) getItem(position);
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.good_list_item, null);
			holder = new ViewHolder();
			holder.iv_goodlist_pic = (ImageView) convertView
					.findViewById(R.id.iv_goodlist_pic);
			holder.tv_goodlist_name = (TextView) convertView
					.findViewById(R.id.tv_goodlist_name);
			holder.tv_goodlist_price1 = (TextView) convertView
					.findViewById(R.id.tv_goodlist_price1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String iconUrl = model.getCoverUrl();
		PicassoUtils.setPicture(layoutInflater.getContext(), iconUrl,
				holder.iv_goodlist_pic, 150, 150);
		holder.tv_goodlist_name.setText(model.getGoodsName());
		
		String price = model.getGoodsPrice();
		// A null price is shown as "$ 0.0"; a price of "9.99" shows as "$ 9.99".
		if(model.getGoodsPrice()==null){
			price = "0.0";
		}
		holder.tv_goodlist_price1.setText("$ "+price);

		return convertView;
	}

	private static class ViewHolder {
		ImageView iv_goodlist_pic;
		TextView tv_goodlist_name;
		TextView tv_goodlist_price1;
	}
}
