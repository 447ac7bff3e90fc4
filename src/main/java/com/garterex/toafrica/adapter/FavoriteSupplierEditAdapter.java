/*
 * Shows favorite suppliers in an edit list where each row has the company name, a round logo and a
 * checkbox that mirrors the bean's select flag. setDeleteStatus sets that flag on every item and
 * invalidates the list, while getSelectItemsStatus and getSelectItemsCounts read the flags back
 * for select-all and counting. The beans' select flags are the only state shared between rows and
 * callers, so any change to the selection must go through them.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.view.CircleImageView;
import com.garterex.toafrica.model.bean.FavoriteSupplierBeen;

import java.util.List;

public class FavoriteSupplierEditAdapter extends MyBaseAdapter {

	public FavoriteSupplierEditAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData) {
		super(layoutInflater, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteSupplierBeen model = (FavoriteSupplierBeen)listData.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.supplier_edit_list_item, null);
			holder=new Holder();
			// The supplier row layout is read through the product view ids for its name, picture
			// and checkbox.
			holder.tv_supplier_name = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.iv_supplier_pic = (CircleImageView) convertView.findViewById(R.id.iv_product_pic);
			holder.cb_supplier_select = (CheckBox) convertView.findViewById(R.id.cb_product_select);
			convertView.setTag(holder); 
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.tv_supplier_name.setText(model.getCompanyName());
		String iconUrl = model.getCompanyLogo();
		// Loads the logo at 150 by 150, passing the supplier head drawable as an extra argument.
		PicassoUtils.setPicture(layoutInflater.getContext(), iconUrl, holder.iv_supplier_pic, 150, 150,R.drawable.supplier_head_image);
		// Both branches set the checkbox, so a recycled row never keeps the previous supplier's
		// tick.
		if(model.isSelect()) {
			holder.cb_supplier_select.setChecked(true);
		}else {
			holder.cb_supplier_select.setChecked(false);
		}
		return convertView;
	}
	
	/**
	 * 设置是否选中
	 * @param status
	 */
	@Override
	public void setDeleteStatus(boolean status) {
		// The unchecked cast assumes every element is a FavoriteSupplierBeen; any other type
		// throws ClassCastException.
		for (FavoriteSupplierBeen model:(List<FavoriteSupplierBeen>)listData) {
			if (status) {
				model.setSelect(true);
			} else {
				model.setSelect(false);
			}
		}
		// Tells observers the data set is no longer valid, so visible rows are redrawn with the
		// new checkbox states.
		this.notifyDataSetInvalidated();
	}

	/**
	 * 是否全选的状态
	 * @return
	 */
	public boolean getSelectItemsStatus() {
		int num = 0;
		for (FavoriteSupplierBeen model : (List<FavoriteSupplierBeen>) listData) {
			if (model.isSelect())
					num++;
		}
		// Example: 4 suppliers with 4 selected returns true, 4 with 3 returns false, and an empty
		// list returns true because 0 equals 0.
		return listData.size() == num;
	}

	/**
	 * Counts selected suppliers, from 0 up to the list size.
	 */
	public int getSelectItemsCounts() {
		int num = 0;
		for (FavoriteSupplierBeen model : (List<FavoriteSupplierBeen>) listData) {
			if (model.isSelect())
				num++;
		}
		return num;
	}
	
	private class Holder {
		CircleImageView iv_supplier_pic;
		TextView tv_supplier_name;
		CheckBox cb_supplier_select;
	}
}
