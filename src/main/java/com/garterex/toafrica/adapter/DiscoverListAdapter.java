/*
 * Binds DiscoverListBean items into list rows that show the app name, its description and an
 * install status label. Each row keeps its ViewHolder as the view tag, so recycled rows skip the
 * view lookups and only rebind text. The status label depends only on the bean's isInstalled
 * value.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.DiscoverListBean;

import java.util.List;

/**
 * @Description: 轻应用页面ListView的Adapter
 */
public class DiscoverListAdapter extends MyBaseAdapter {

	/**
	 * Holder of the row bound most recently; reassigned on every getView call.
	 */
	private ViewHolder holder;

	public DiscoverListAdapter(LayoutInflater layoutInflater,
		List<? extends Object> listData) {
		super(layoutInflater, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscoverListBean model = (DiscoverListBean) getItem(position);
		if(convertView == null) {
			convertView = layoutInflater.inflate(R.layout.discover_list_item, null);
			holder = new ViewHolder();
			holder.iv_discoverlist_pic = (ImageView) convertView.findViewById(R.id.iv_discoverlist_pic);
			holder.tv_discoverlist_status = (TextView) convertView.findViewById(R.id.tv_discoverlist_status);
			holder.tv_discoverlist_name = (TextView) convertView.findViewById(R.id.tv_discoverlist_name);
			holder.tv_discoverlist_description = (TextView) convertView.findViewById(R.id.tv_discoverlist_description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_discoverlist_name.setText(model.getLightAppName());
		holder.tv_discoverlist_description.setText(model.getDescription());
		// Only exactly 0 counts as not installed; any other value, including negative ones, shows
		// the installed label.
		if (model.getIsInstalled() == 0){
			holder.tv_discoverlist_status.setText(R.string.discover_list_to_install);
		}else{
			holder.tv_discoverlist_status.setText(R.string.discover_list_installed);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated, not on
	 * every rebind.
	 */
	private static class ViewHolder {
		ImageView iv_discoverlist_pic;
		TextView tv_discoverlist_status;
		TextView tv_discoverlist_name;
		TextView tv_discoverlist_description;
	}
}
