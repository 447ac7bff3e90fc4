/*
 * Backs a photo grid whose first item is a fixed image from a drawable resource; each later item
 * is a photo loaded from its URL and has a delete button. Deleting or appending changes the list,
 * refreshes the grid, then calls the IGVWidth callback so the host can recompute the grid width
 * for the new item count.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.ImageViewUtils;
import com.garterex.toafrica.model.bean.PhotoBean;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends MyBaseAdapter {

	/**
	 * Holds the holder of the row most recently bound in getView; it is reassigned on every call.
	 */
	private ViewHolder holder;
	private IGVWidth iGVWidth;
	public PhotoGridAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
		super(layoutInflater, listData);
	}
	
	public PhotoGridAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, IGVWidth iGVWidth) {
		super(layoutInflater, listData);
		this.iGVWidth=iGVWidth;
	}
	public interface IGVWidth{
		void updateWidth();
	}
	


	@Override
	public void deleteItem(int position){
		listData.remove(position);
		this.notifyDataSetChanged();
		iGVWidth.updateWidth();
	}
	
	/**
	 * The list must really be an ArrayList, since it is cast before the add.
	 */
	public void appendItem(PhotoBean pBean){
		((ArrayList)listData).add(pBean);
		this.notifyDataSetChanged();
		iGVWidth.updateWidth();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PhotoBean obj = (PhotoBean) this.listData.get(position);
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.photo_item, null);

			holder = new ViewHolder();
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Position 0 is the fixed entry: it shows getPic() as a resource and hides the delete
		// button, so it cannot be removed through the grid.
		if(position != 0){
			ImageViewUtils.setImageSrc(holder.iv_photo, obj.getUrl());	
			holder.iv_del.setVisibility(View.VISIBLE);
			// The listener is replaced on every bind, so a recycled row deletes the position it
			// now shows.
			holder.iv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteItem(position);
				}
			});
		}else{
			holder.iv_photo.setImageResource(obj.getPic());
			holder.iv_del.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView iv_photo;
		ImageView iv_del;
	}

}
