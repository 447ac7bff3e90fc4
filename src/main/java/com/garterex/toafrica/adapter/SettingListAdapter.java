/*
 * Shows each SettingBean's title as a row in the setting_list_item layout, using the list and
 * inflater from MyBaseAdapter. Recycled rows are reused through a holder kept in the view tag.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.SettingBean;

import java.util.List;

public class SettingListAdapter extends MyBaseAdapter{
	
	/**
	 * This holder is a field that each getView call overwrites, so it only refers to the current
	 * row during that call.
	 */
	private ViewHolder holder;

	public SettingListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
		super(layoutInflater, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every list item must be a SettingBean; any other type makes this cast throw
		// ClassCastException.
		SettingBean settingBean = (SettingBean) listData.get(position);
		if(convertView == null) {
			convertView = layoutInflater.inflate(R.layout.setting_list_item, null);
			holder = new ViewHolder();
			holder.tv_setting_item_title = (TextView) convertView.findViewById(R.id.tv_setting_item_title);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_setting_item_title.setText(settingBean.getTitle());
		return convertView;
	}
	
	
	private class ViewHolder{
		TextView tv_setting_item_title;
	}

}
