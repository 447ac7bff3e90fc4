/*
 * Binds selected images into a small grid whose last entry acts as an add slot. Tapping the last
 * entry hides the keyboard and asks the listener to add a photo. Tapping any other entry opens it
 * through onShowPhotoOption, passing the whole list and its position. Each other entry shows a
 * delete button that removes the item from the adapter's list, reports it and refreshes the grid.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.ImageBean;

import java.util.List;

public class PhotoSelectedGridAdapter 
	extends CommonAdapter<ImageBean> implements View.OnClickListener
{
	protected static final String TAG = PhotoSelectedGridAdapter.class.getSimpleName();

	public interface OnPhotoOptionListener
	{
		public void onAddPhotoOption();
		public void onShowPhotoOption(List<ImageBean> mDatas, int position);
		public void onDeletePhotoOption(ImageBean obj);
	}
	
	private OnPhotoOptionListener optionListener;
	/**
	 * Only its window token is used, to hide the soft keyboard before a tap is passed on.
	 */
	private View view;
	
	public PhotoSelectedGridAdapter(Context context, View view, 
		List<ImageBean> mDatas, OnPhotoOptionListener listener)
	{
		super(context, mDatas, R.layout.choose_photos_grid_view_small_item);
		
		this.view = view;
		this.optionListener = listener;
	}

	@Override
	public void convert(final CommonAdapterViewHolder helper, final ImageBean item)
	{
		final ImageButton mImageButton = (ImageButton) helper.getView(R.id.ib_choose_photos_select);
		mImageButton.setImageResource(R.drawable.release_del);
		
		// The last position is the add slot, so it never shows a delete button; with three items,
		// only positions 0 and 1 show one.
		if ((helper.getPosition() == mDatas.size()-1))
		{
			mImageButton.setVisibility(View.GONE);
		}
		else
		{
			mImageButton.setVisibility(View.VISIBLE);
		}
		
		mImageButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Log.d(TAG, "item : " + item.toString());
				// The item leaves the adapter's own list before the refresh, so the next bind
				// already sees one entry fewer.
				mDatas.remove(item);
				optionListener.onDeletePhotoOption(item);
				notifyDataSetChanged();
			}
		});
		
		ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		mImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The position is read at tap time, not at bind time, so the add-slot check uses
				// the current list size.
				int position = helper.getPosition();
				hideSoftInput();
				if ((position == mDatas.size()-1))
				{
					if ((optionListener != null))
					{
						optionListener.onAddPhotoOption();
					}
				}
				else
				{
					if ((optionListener != null))
					{
						optionListener.onShowPhotoOption(mDatas, position);
					}
				}
			}
		});
		
		helper.setImageBitmap(R.id.id_item_image, item.getImage());
	}
	
	private void hideSoftInput()
	{
		InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);   
		mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v)
	{
		
	}
}
