/*
 * Backs a list of TimeMeter entries with rows inflated from history_loc_item, and reuses recycled
 * rows through a holder of three text views kept in the row's tag. One row, chosen by
 * setSelectIndex, is marked selected so its layout can show a selected state, and every other row
 * is cleared.
 */
package com.garterex.oa.im.imwedgit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garterex.oa.im.improvider.TimeMeter;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;

public class HistoryLocAdapter extends BaseAdapter {
	// 上下文
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<TimeMeter> mData;
	/**
	 * Index of the row drawn as selected. It starts at 0, so the first row is selected until
	 * setSelectIndex is called.
	 */
	private int selectIndex = 0;

	public HistoryLocAdapter(Context context, ArrayList<TimeMeter> arr) {
		mInflater = LayoutInflater.from(context);
		this.mData = arr;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	/**
	 * Only stores the index. Rows show the change when the list next rebinds them, for example
	 * after notifyDataSetChanged.
	 */
	public void setSelectIndex(int i) {
		selectIndex = i;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		TimeMeter cm = mData.get(pos);
		// 如果缓存convertView为空，则需要创建View
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.history_loc_item, null);
			RecentViewHold holder = new RecentViewHold();
			holder.txt1 = (TextView) convertView.findViewById(R.id.history_loc_item_txt1);
			holder.txt2 = (TextView) convertView.findViewById(R.id.history_loc_item_txt2);
			holder.txt3 = (TextView) convertView.findViewById(R.id.history_loc_item_txt3);
			convertView.setTag(holder);
		} else {
			RecentViewHold holder = (RecentViewHold) convertView.getTag();

		}
		// Both branches are needed because a recycled convertView keeps the selected flag of the
		// row it last showed.
		if(pos == selectIndex){
			convertView.setSelected(true);
		}else{
			convertView.setSelected(false);
		}

		return convertView;
	}

	static class RecentViewHold {
		TextView txt1, txt2, txt3;

	}
}
