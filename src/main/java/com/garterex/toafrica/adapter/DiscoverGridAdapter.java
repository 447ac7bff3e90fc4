/*
 * Adapts a list of DiscoverBean items into grid cells that all inflate the same cell layout but
 * bind it in two ways. Ordinary cells get a name and a minus badge that follows a delete-mode
 * flag, while the last two positions get a name and an image whose resource id is parsed from the
 * bean's logo string. setDeleteStatus and deleteItem change the flag or the inherited list, then
 * ask the grid to redraw, which runs getView again for the visible cells. Recycled views are
 * matched to their holder by view type, so the two holder kinds never mix.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.DiscoverBean;

import java.util.List;

/**
 * @Description: 轻应用页面GridView的Adapter
 */
public class DiscoverGridAdapter extends MyBaseAdapter {

	/**
	 * View type given to every position except the last two; TYPE2 marks those two.
	 */
	private static final int TYPE1 = 0;
	private static final int TYPE2 = 1;
	/**
	 * When true, ordinary cells show their minus badge; only setDeleteStatus changes it.
	 */
	private boolean isDeleteStatus;

	/**
	 * Holders of the cell bound most recently; reassigned on each getView call rather than kept
	 * per cell.
	 */
	ViewHolder1 holder1;
	ViewHolder2 holder2;

	/**
	 * 设置删除状态
	 * @param isDeleteStatus
	 */
	@Override
	public void setDeleteStatus(boolean isDeleteStatus) {
		this.isDeleteStatus = isDeleteStatus;
		this.notifyDataSetChanged();
	}

	/**
	 * 删除条目的方法（　调用，会直接删除　）
	 * @param position
	 */
	@Override
	public void deleteItem(int position) {
		// Removes by index from the shared list, so later items shift down by one and the last-two
		// layout moves with the new end of the list; an index outside the list throws from
		// List.remove.
		listData.remove(position);
		notifyDataSetChanged();
	}

	public DiscoverGridAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData) {
		super(layoutInflater, listData);
	}

	/**
	 * 最后两个条目使用第二种布局
	 */
	@Override
	public int getItemViewType(int position) {
		// Example: with 5 items, positions 0 to 2 get TYPE1 and 3 and 4 get TYPE2; with a single
		// item, position 0 equals size - 1, so it gets TYPE2.
		if (position != listData.size() - 2 && position != listData.size() - 1) {
			return TYPE1;
		} else {
			return TYPE2;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, so the grid keeps a
		// separate pool of recycled views for each type.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscoverBean model = (DiscoverBean) getItem(position);
		int type = getItemViewType(position);

		if (convertView == null) {
			switch (type) {
			case TYPE1:
				convertView = layoutInflater.inflate(
						R.layout.discover_grid_item, null);
				holder1 = new ViewHolder1();
				holder1.iv_discover_pic = (ImageView) convertView
						.findViewById(R.id.iv_discover_pic);
				holder1.iv_discover_minus = (ImageView) convertView
						.findViewById(R.id.iv_discover_minus);
				holder1.tv_discover_name = (TextView) convertView
						.findViewById(R.id.tv_discover_name);
				convertView.setTag(holder1);
				break;
			case TYPE2:
				convertView = layoutInflater.inflate(
						R.layout.discover_grid_item, null);
				holder2 = new ViewHolder2();
				holder2.iv_discover_pic = (ImageView) convertView
						.findViewById(R.id.iv_discover_pic);
				holder2.tv_discover_name = (TextView) convertView
						.findViewById(R.id.tv_discover_name);
				convertView.setTag(holder2);
				break;
			}
		} else {
			// A recycled view is handed back only for a position of its own type, so its tag is
			// the matching holder class.
			switch (type) {
			case TYPE1:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE2:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE1:
			holder1.iv_discover_minus.setVisibility(isDeleteStatus ? View.VISIBLE : View.INVISIBLE);
			holder1.tv_discover_name.setText(model.getLightAppName());
			break;
		case TYPE2:
			// The logo string must hold a decimal integer resource id; any other text makes
			// parseInt throw NumberFormatException.
			holder2.iv_discover_pic.setImageResource(Integer.parseInt(model.getLightAppLogo()));
			holder2.tv_discover_name.setText(model.getLightAppName());
			break;
		}
		return convertView;
	}

	public static class ViewHolder1 {
		ImageView iv_discover_pic;
		ImageView iv_discover_minus;
		TextView tv_discover_name;
	}

	public static class ViewHolder2 {
		ImageView iv_discover_pic;
		TextView tv_discover_name;
	}

}
