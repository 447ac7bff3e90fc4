/*
 * Base for list adapters: it stores the inflater and the list, answers count, item and id from
 * that list, and leaves row building to subclasses. updateListView swaps in a new list and
 * notifies the view to redraw. setDeleteStatus and deleteItem are empty hooks that subclasses may
 * override.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class MyBaseAdapter extends BaseAdapter{
	protected LayoutInflater layoutInflater;
	public HashMap<String, Boolean> states=new HashMap<String, Boolean>();
	public List<? extends Object> listData;
	final boolean[] bStr = new boolean[] { true };
	
	public MyBaseAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData){
		this.layoutInflater = layoutInflater;
		this.listData = listData;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be built before data arrives.
		if (listData != null) {
			return listData.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids do not stay with an item when the list changes.
		return position;
	}
	
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
	public void updateListView(List<? extends Object> list){
		this.listData = list;
		notifyDataSetChanged();
	}
	
	public void setDeleteStatus(boolean isToDeleteStatus){
		
	}
	
	public void deleteItem(int position){
		
	}
}
