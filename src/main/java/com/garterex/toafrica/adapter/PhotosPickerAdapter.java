/*
 * Binds photo pick slots; each row shows either a pick button or a picked image with a delete
 * button, depending on its PhotoPickDataBean. Each row's ViewHolder listens for taps on its three
 * images and forwards them to the OnPhotoPickOptionListener, together with its current position,
 * itself and its data. Every holder created is kept in a list, so notifyAllViewData can redraw all
 * rows from their beans without a full adapter refresh.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.PhotoPickDataBean;

import java.util.ArrayList;
import java.util.List;

public class PhotosPickerAdapter
	extends MyBaseAdapter
{
	public interface OnPhotoPickOptionListener
	{
		public void onPhotoClicked(int position, ViewHolder holder, PhotoPickDataBean data);
		public void toPickPhoto(int position, ViewHolder holder, PhotoPickDataBean data);
		public void toDeletePhoto(int position, ViewHolder holder, PhotoPickDataBean data);
	}
	
	private OnPhotoPickOptionListener onPhotoPickOptionListener;
	/**
	 * Grows by one for each newly inflated row and is never cleared here, so notifyAllViewData
	 * also reaches rows that have since been recycled.
	 */
	private List<ViewHolder> viewHolderList = new ArrayList<ViewHolder>();
	
	public PhotosPickerAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, OnPhotoPickOptionListener onPhotoPickOptionListener)
	{
		super(layoutInflater, listData);
		this.onPhotoPickOptionListener = onPhotoPickOptionListener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final PhotoPickDataBean data = (PhotoPickDataBean)listData.get(position);
		
		// Reuses convertView when given; its holder is then moved to the current data item and
		// position.
		View contentView = convertView;
		ViewHolder holder;
		if (contentView == null)
		{
			contentView = layoutInflater.inflate(R.layout.photo_picker_item_layout, parent, false);
			holder = new ViewHolder(contentView, data);
			// One holder per inflated row, so this list only grows when a new row is created.
			viewHolderList.add(holder);
			contentView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)contentView.getTag();
			holder.data = data;
		}
		// Set on both paths, so callbacks from a recycled row report the position it now shows.
		holder.position = position;
		holder.bindData(data);
		
		return contentView;
	}
	
	/**
	 * Rebinds each holder from the bean it last received, so changes made to those beans appear
	 * without notifyDataSetChanged.
	 */
	public void notifyAllViewData()
	{
		for (ViewHolder viewHolder : viewHolderList)
		{
			viewHolder.bindData();
		}
	}
	
	public class ViewHolder
	{
		/**
		 * One listener is shared by the three images; it tells them apart by view id and does
		 * nothing for any other id.
		 */
		private View.OnClickListener onClickListener = new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				if (R.id.iv_pick_photo == v.getId()) 
				{
					onPhotoSelecte();
				} 
				else if (R.id.iv_show_photo == v.getId())
				{
					onPhotoShow();
				}
				else if (R.id.iv_pick_delete == v.getId())
				{
					onPhotoDelete();
				}
			}
		};
		
		View contentView;
		ImageView mIvPhotoSelect;
		ImageView mIvPhotoshow;
		ImageView mIvDelete;
		
		PhotoPickDataBean data;
		int position;
		
		public ViewHolder(View contentView, PhotoPickDataBean data)
		{
			this.contentView = contentView;
			this.data = data;
			
			mIvPhotoSelect = (ImageView)contentView.findViewById(R.id.iv_pick_photo);
			mIvPhotoshow = (ImageView)contentView.findViewById(R.id.iv_show_photo);
			mIvDelete = (ImageView)contentView.findViewById(R.id.iv_pick_delete);
			
			mIvPhotoSelect.setOnClickListener(onClickListener);
			mIvPhotoshow.setOnClickListener(onClickListener);
			mIvDelete.setOnClickListener(onClickListener);
		}
		
		public void bindData()
		{
			bindData(data);
		}
		
		/**
		 * A picked bean shows its bitmap with the delete button and hides the pick button; an
		 * unpicked bean shows only the pick button. This does not change the holder's data field,
		 * which getView sets on its own.
		 */
		public void bindData(PhotoPickDataBean data)
		{
			if (data.isPicked())
			{
				ImageBean iamgeBean = data.getIamgeBean();
				setUnpickPhotoMode();
				mIvPhotoshow.setImageBitmap(iamgeBean.getImage());
			}
			else
			{
				setPickPhotoMode();
			}
		}
		
		public void setPickPhotoMode()
		{
			mIvPhotoSelect.setVisibility(View.VISIBLE);
			mIvDelete.setVisibility(View.GONE);
			mIvPhotoshow.setVisibility(View.GONE);
		}
		
		public void setUnpickPhotoMode()
		{
			mIvPhotoSelect.setVisibility(View.GONE);
			mIvDelete.setVisibility(View.VISIBLE);
			mIvPhotoshow.setVisibility(View.VISIBLE);
		}
		
		public void onPhotoSelecte()
		{
			onPhotoPickOptionListener.toPickPhoto(position, this, data);
		}
		
		public void onPhotoShow()
		{
			onPhotoPickOptionListener.onPhotoClicked(position, this, data);
		}
		
		public void onPhotoDelete()
		{
			onPhotoPickOptionListener.toDeletePhoto(position, this, data);
		}
	}
}
