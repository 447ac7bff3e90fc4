/*
 * Shows plain strings as category rows in a popup, marks the row whose position equals checkItem
 * with a check image, and reports row clicks to a registered listener as the clicked position. The
 * caller picks the marked row through setCheckItem and receives clicks through
 * setOnButtonClickListener.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;

import java.util.List;

public class HomeFragmentPopupAdapter extends MyBaseAdapter {

    private ViewHolder holder;
    private static final String TAG = "HomeFragmentPopupAdapter";
    /**
     * 当前选中条目的位置，该条目显示选中图标
     */
    private int checkItem;
    private OnButtonHomeFragmentClickListener onButtonHomeFragmentClickListener;

    public HomeFragmentPopupAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData) {
		super(layoutInflater, listData);
	}
	
	/**
	 * Only stores the value; a row shows the change the next time getView runs for it.
	 */
	public void setCheckItem(int checkItem) {
		this.checkItem = checkItem;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		String model = (String)getItem(position);
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.homefragment_layout_popup_adapter, null);
			holder=new ViewHolder();
			holder.checkAdd = (ImageView) convertView.findViewById(R.id.popup_image_right);
			holder.productCategory = (TextView) convertView.findViewById(R.id.popup_textView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The check image is GONE rather than INVISIBLE on other rows, so it takes no space there.
		if (checkItem == position) {
			holder.checkAdd.setVisibility(View.VISIBLE);
		} else {
			holder.checkAdd.setVisibility(View.GONE);
		}
		// A new listener is set on every bind and captures this call's position, so a recycled row
		// reports the position it now shows. A listener must be registered before any row is
		// clicked, since onClick calls it directly.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onButtonHomeFragmentClickListener.onClick(position);
			}
		});
		holder.productCategory.setText(model); // 产品的种类
		return convertView;
	}

    public void setOnButtonClickListener(OnButtonHomeFragmentClickListener l){
        onButtonHomeFragmentClickListener = l;
    }
    /**
     * Callback for row clicks; receives the adapter position of the clicked row.
     */
    public interface OnButtonHomeFragmentClickListener{
        void onClick(int position);
    }
	
	private static class ViewHolder {
		ImageView checkAdd;
		TextView productCategory;
	}
}
