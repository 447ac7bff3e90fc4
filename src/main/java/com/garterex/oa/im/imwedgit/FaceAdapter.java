/*
 * Feeds a grid with one ImageView per emoji of the page, using each emoji's id as an image
 * resource. Cells are built in code the first time and recycled when the list hands one back.
 */
package com.garterex.oa.im.imwedgit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garterex.oa.im.improvider.ChatEmoji;
import com.garterex.oa.util.PxUtil;

import java.util.List;

/**
 * Grid adapter of one page of the emoji panel.
 */
public class FaceAdapter extends BaseAdapter {

	private Context context;
	private List<ChatEmoji> emojis;

	public FaceAdapter(Context context, List<ChatEmoji> emojis) {
		this.context = context;
		this.emojis = emojis;
	}

	@Override
	public int getCount() {
		return emojis.size();
	}

	@Override
	public Object getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// instanceof is also false for a null convertView, so the first call for a cell builds a
		// new view.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(context);
			// Each cell is 40 dp high and as wide as its column, with 6 dp padding on every side.
			int size = PxUtil.dip2px(context, 40);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			int padding = PxUtil.dip2px(context, 6);
			imageView.setPadding(padding, padding, padding, padding);
		}
		// getId is passed as a resource id, so it must name a drawable.
		imageView.setImageResource(emojis.get(position).getId());
		return imageView;
	}
}
