/*
 * Builds one row from order_es_list_item for each list element without reading any data from the
 * elements. Only the first row shows the block holding the text field and submit button; every
 * other row hides it. Views are cached in a ViewHolder kept in the view tag.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;

import java.util.List;

public class OrderESListAdapter extends MyBaseAdapter {
	/**
	 * Shared across calls and reassigned on every bind; it carries no state from one row to the
	 * next.
	 */
	private ViewHolder holder;

	public OrderESListAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData) {
		super(layoutInflater, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.order_es_list_item, null);
			holder = new ViewHolder();
			holder.iv_order_es_pic = (ImageView) convertView.findViewById(R.id.iv_order_es_pic);
			holder.tv_order_es_operation = (TextView) convertView.findViewById(R.id.tv_order_es_operation);
			holder.tv_order_es_name = (TextView) convertView.findViewById(R.id.tv_order_es_name);
			holder.rl_order_es_e = (RelativeLayout) convertView.findViewById(R.id.rl_order_es_e);
			holder.et_order_es_text = (EditText) convertView.findViewById(R.id.et_order_es_text);
			holder.tv_order_es_submit = (TextView) convertView.findViewById(R.id.tv_order_es_submit);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Visibility is set both ways on every bind, because a recycled first row can come back at
		// another position and must lose the block.
		if(position == 0){
			holder.rl_order_es_e.setVisibility(View.VISIBLE);
		}else{
			holder.rl_order_es_e.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		ImageView iv_order_es_pic;
		TextView tv_order_es_name,tv_order_es_operation,tv_order_es_submit;
		RelativeLayout rl_order_es_e;
		EditText et_order_es_text;
	}

}
