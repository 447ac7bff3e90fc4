/*
 * Fills a grid of entries, each showing a name and a local drawable from a
 * BuyLifeAssistantiGridBean, with the child views cached in a ViewHolder on the row's tag.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.BuyLifeAssistantiGridBean;

import java.util.List;

public class BuyLifeAssistantGridAdapter extends MyBaseAdapter {

	/**
	 * Holds the holder of the row most recently bound. getView overwrites it on every call, so it
	 * only describes the row of the current call.
	 */
	private ViewHolder holder;
	public BuyLifeAssistantGridAdapter(LayoutInflater layoutInflater, List<? extends Object> list) {
		super(layoutInflater, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View tempView = convertView;
		BuyLifeAssistantiGridBean iGridBean = (BuyLifeAssistantiGridBean)getItem(position);
		if(tempView == null){
			tempView = layoutInflater.inflate(R.layout.buy_life_assistant_grid_item, null);
			holder = new ViewHolder();
			holder.iv_bla_pic = (ImageView)tempView.findViewById(R.id.iv_bla_pic);
			holder.tv_bla_name = (TextView)tempView.findViewById(R.id.tv_bla_name);
			tempView.setTag(holder);
		}else{
			holder = (ViewHolder)tempView.getTag();
		}
		
		holder.tv_bla_name.setText(iGridBean.getName());
		// getPic is used as a drawable resource id, so it must name a resource packaged with the
		// app.
		holder.iv_bla_pic.setImageResource(iGridBean.getPic());
		return tempView;
	}
	
	public static class ViewHolder{
		ImageView iv_bla_pic;
		TextView tv_bla_name;
	}

}
