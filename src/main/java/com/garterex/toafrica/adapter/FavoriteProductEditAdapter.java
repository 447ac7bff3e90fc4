/*
 * Shows favorite products in an edit list where each row has a name, a price, a 150 by 150 cover
 * and a checkbox that mirrors the bean's select flag. setDeleteStatus sets that flag on every item
 * at once and invalidates the list so rows are redrawn with the new state. getSelectItemsStatus
 * and getSelectItemsCounts read the same flags back, so a caller can drive a select-all control
 * and count the chosen items. The beans' select flags are the only state shared between the rows
 * and those callers.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.FavoriteProductBean;

import java.util.List;

public class FavoriteProductEditAdapter extends MyBaseAdapter {
	public FavoriteProductEditAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData) {
		super(layoutInflater, listData);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteProductBean model = (FavoriteProductBean) listData.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.product_edit_list_item, null);
			holder = new Holder();
			holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.tv_product_price = (TextView) convertView.findViewById(R.id.tv_product_price);
			holder.iv_product_pic = (ImageView) convertView.findViewById(R.id.iv_product_pic);
			holder.cb_product_select = (CheckBox) convertView.findViewById(R.id.cb_product_select);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_product_name.setText(model.getGoodsName());
		holder.tv_product_price.setText("$ " + model.getMinPrice());
		String iconUrl = model.getCoverUrl();
		PicassoUtils.setPicture(layoutInflater.getContext(), iconUrl, holder.iv_product_pic, 150, 150);
		
		// Both branches set the checkbox, so a recycled row never keeps the previous item's tick.
		if (model.isSelect()) {
			holder.cb_product_select.setChecked(true);
		} else {
			holder.cb_product_select.setChecked(false);
		}
		return convertView;
	}
	
	/**
	 * 设置是否选中
	 * @param status
	 */
	@Override
	public void setDeleteStatus(boolean status) {
		// The unchecked cast assumes every element is a FavoriteProductBean; any other type throws
		// ClassCastException inside the loop.
		for (FavoriteProductBean model:(List<FavoriteProductBean>)listData) {
			if (status) {
				model.setSelect(true);
			} else {
				model.setSelect(false);
			}
		}
		// Tells observers the data set is no longer valid, so the list redraws its rows with the
		// new checkbox states.
		this.notifyDataSetInvalidated();
	}

	/**
	 * 是否全选的状态
	 * @return
	 */
	public boolean getSelectItemsStatus() {
		int num = 0;
		for (FavoriteProductBean model : (List<FavoriteProductBean>) listData) {
			if (model.isSelect())
					num++;
		}
		// Example: 3 items with 3 selected returns true, 3 with 2 selected returns false, and an
		// empty list gives 0 == 0, so it also returns true.
		return listData.size() == num;
	}

	/**
	 * Counts items whose select flag is set, giving a value from 0 up to the list size.
	 */
	public int getSelectItemsCounts() {
		int num = 0;
		for (FavoriteProductBean model : (List<FavoriteProductBean>) listData) {
			if (model.isSelect())
				num++;
		}
		return num;
	}
	
	private class Holder {
		ImageView iv_product_pic;
		TextView tv_product_name;
		TextView tv_product_price;
		CheckBox cb_product_select;
	}
}
