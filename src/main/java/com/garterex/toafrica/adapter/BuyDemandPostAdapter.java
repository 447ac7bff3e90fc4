/*
 * Backs a photo grid for a buy demand, where the last position is always an "add" tile and every
 * earlier position shows its ImageBean with a delete button. The add tile calls
 * addDemandPostImage. A photo click calls onImageClicked with the list and the position. A delete
 * removes the bean from the list, refreshes the grid and then calls updateData. The last list item
 * must also be an ImageBean, because binding the add tile replaces its image with the add drawable
 * and sets its flag to 0.
 */
package com.garterex.toafrica.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.ImageBean;

import java.util.List;

@SuppressWarnings("unchecked")
public abstract class BuyDemandPostAdapter extends MyBaseAdapter implements View.OnClickListener {

	@SuppressWarnings("unused")
	private static final String TAG = BuyDemandPostAdapter.class.getSimpleName();
	private static final int VIEW_TYPE_ADD = 0;
	private static final int VIEW_TYPE_COMMON = 1;
	
	private List<ImageBean> listData;

	public BuyDemandPostAdapter(LayoutInflater inflater,
			List<? extends Object> listData) {
		super(inflater, listData);
		
		// This is the same list object that was given to super, cast to ImageBean. The delete path
		// removes items through this reference.
		this.listData = (List<ImageBean>) listData;
	}

	@Override
	public int getViewTypeCount() {
		// Adds one type to the parent's count. With BaseAdapter's default of one, this gives two,
		// which matches the type constants 0 and 1.
		return super.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		
		// Example: with 4 items, position 3 is the add tile and positions 0 to 2 are photos. An
		// empty list has no add position.
		if((getCount() > 0) && (position == getCount() - 1))
		{
			return VIEW_TYPE_ADD;
		}
		return VIEW_TYPE_COMMON;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int currentViewType = getItemViewType(position);
		
		// Both drawables are decoded at about 100dp square, converted to pixels.
		int width = UIUtils.dip2px(100);
		int height = UIUtils.dip2px(100);
		
		View view = convertView;
		
		if(currentViewType == VIEW_TYPE_ADD)	// ADD
		{
			AddImageHolder holder;
			// A convert view that carries the other holder type is discarded and a fresh layout is
			// inflated, so a photo cell is never reused as the add tile.
			if((view == null) || (view.getTag() instanceof CommonImageHolder))
			{
				holder = new AddImageHolder();
				view = layoutInflater.inflate(R.layout.buy_demand_post_grid_add_item, null);
				holder.iv_add = (ImageView) view.findViewById(R.id.iv_demand_post_item_add);
				view.setTag(holder);
			}
			else
			{
				holder = (AddImageHolder) view.getTag();
			}

			ImageBean imageBean = (ImageBean) getItem(position);

			ImageLoader imageLoader = ImageLoader.getInstance();

			Resources resources = UIUtils.getApplicationContext().getResources();
			// The add drawable is decoded again on every bind and stored in the last bean.
			Bitmap image = imageLoader.decodeSampledBitmapFromDrawable(resources, R.drawable.image_add, width, height);

			imageBean.setImage(image);
			imageBean.setFlag(0);

			holder.iv_add.setImageBitmap(imageBean.getImage());

			holder.iv_add.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v) {
					addDemandPostImage();
				}

			});

			holder.iv_add.setImageBitmap(imageBean.getImage());
		}
		else if(currentViewType == VIEW_TYPE_COMMON)
		{
			CommonImageHolder holder;
				
			if((view == null) || (view.getTag() instanceof AddImageHolder))
			{
				holder = new CommonImageHolder();
				view = layoutInflater.inflate(R.layout.buy_demand_post_grid_photo_item, null);
				
				holder.iv_image = (ImageView) view.findViewById(R.id.iv_demand_post_item_image);
				holder.ib_delete = (ImageButton) view.findViewById(R.id.ib_demand_post_item_photos_delete);
				view.setTag(holder);
			}
			else
			{
				holder = (CommonImageHolder) view.getTag();
			}
			
			ImageBean imageBean = (ImageBean) getItem(position);

			ImageLoader imageLoader = ImageLoader.getInstance();
				
			Resources resources = UIUtils.getApplicationContext().getResources();
			// The delete icon is also decoded on every bind, once for each photo cell.
			Bitmap image = imageLoader.decodeSampledBitmapFromDrawable(resources, R.drawable.release_del, width, height);
			
			holder.iv_image.setImageBitmap(imageBean.getImage());
			
			holder.iv_image.setOnClickListener(this);
			// The image and the delete button both carry their position, which onClick reads back
			// as an Integer.
			holder.iv_image.setTag(position);
			
			holder.ib_delete.setImageBitmap(image);
			holder.ib_delete.setOnClickListener(this);
			holder.ib_delete.setTag(position);
		}
		
		return view;
	}

	@Override
	public void onClick(View v) {
	
		int id = v.getId();
		
		// Both photo views share this adapter as their listener, so the action is chosen by view
		// id.
		switch(id)
		{
		case R.id.iv_demand_post_item_image:
			int position = (Integer) v.getTag();
			onImageClicked(listData, position);
			break;
		case R.id.ib_demand_post_item_photos_delete:
			int idx = (Integer) v.getTag();
			// remove shifts the later items down, and notifyDataSetChanged rebinds the cells so
			// their tags match the new positions. Example: deleting 1 from [a, b, c, add] leaves
			// [a, c, add], and then updateData(1, b) is called.
			ImageBean bean = listData.remove(idx);
			notifyDataSetChanged();
			
			updateData(idx, bean);
			
			break;
		}
	}
	
	/**
	 * The subclass receives the live list, so any change it makes to the list is what the grid
	 * shows after the next refresh.
	 */
	public abstract void onImageClicked(List<ImageBean> listData, int position);
	public abstract void addDemandPostImage();
	public abstract void updateData(int position, ImageBean imageBean);
	
	private class AddImageHolder
	{
		ImageView iv_add;
	}
	
	private class CommonImageHolder
	{
		ImageView iv_image;
		ImageButton ib_delete;
	}
}
