/*
 * Shows OrderListBean entries, each row holding an icon set from a drawable resource id and a
 * name. Views are cached in a ViewHolder kept in the view tag.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.OrderListBean;

import java.util.List;

public class OrderListAdapter extends MyBaseAdapter {
	/**
	 * Reassigned on every bind; only the current call uses it.
	 */
	private ViewHolder holder;

	public OrderListAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData) {
		super(layoutInflater, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderListBean orderlistBean = (OrderListBean) listData.get(position);
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.order_list_item, null);
			holder = new ViewHolder();
			holder.iv_order_list_pic = (ImageView) convertView.findViewById(R.id.iv_order_list_pic);
			holder.tv_order_list_name = (TextView) convertView.findViewById(R.id.tv_order_list_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// getPic is used as a drawable resource id and set as the background rather than the image
		// content, so the drawable stretches to the ImageView's bounds.
		holder.iv_order_list_pic.setBackgroundResource(orderlistBean.getPic());
		holder.tv_order_list_name.setText(orderlistBean.getName());
		
		return convertView;
	}
	
	private class ViewHolder{
		ImageView iv_order_list_pic;
		TextView tv_order_list_name;
	}

	
}
