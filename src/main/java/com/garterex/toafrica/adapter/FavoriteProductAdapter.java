/*
 * Fills grid cells with a favorite product's name, a dollar-prefixed minimum price and a cover
 * image loaded through PicassoUtils at 200 by 200. Each cell keeps its Holder as the view tag, so
 * recycled cells skip the lookups and only rebind these three values.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.FavoriteProductBean;

import java.util.List;

public class FavoriteProductAdapter extends MyBaseAdapter {
	
	
	public FavoriteProductAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData) {
		super(layoutInflater, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads listData directly by position; the list must hold only FavoriteProductBean
		// objects, or the cast throws ClassCastException.
		FavoriteProductBean model = (FavoriteProductBean)listData.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.favorite_product_grid_list,null);
			holder=new Holder();
			holder.tv_product_description = (TextView) convertView.findViewById(R.id.tv_product_description);
			holder.tv_product_price = (TextView) convertView.findViewById(R.id.tv_product_price);
			holder.iv_pruduct_grid =(ImageView) convertView.findViewById(R.id.iv_pruduct_grid);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_product_description.setText(model.getGoodsName());
		// The price follows a dollar sign and a space, so a minimum price of 12.5 shows as "$
		// 12.5".
		holder.tv_product_price.setText("$ "+model.getMinPrice());
		String iconUrl = model.getCoverUrl();
		// Runs on every bind, not only on inflation, so a recycled cell is pointed at the current
		// product's cover.
		PicassoUtils.setPicture(layoutInflater.getContext(), iconUrl, holder.iv_pruduct_grid, 200, 200);
		return convertView;
	}
	
	private class Holder {
		TextView tv_product_description;
		TextView tv_product_price;
		ImageView iv_pruduct_grid;
	}
	
}
