/*
 * Shows each ApplySupportServiceBean as a row with a checkbox and the bean's user name. A row view
 * is reused through an ItemHolder stored as its tag. A checkbox click writes the new checked state
 * back into the bean and then reports it to the subclass through onSupportServiceItemClicked.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.ApplySupportServiceBean;

import java.util.List;

@SuppressWarnings("unchecked")
public abstract class ApplySupportServiceAdapter extends MyBaseAdapter {

	public ApplySupportServiceAdapter(LayoutInflater inflater,
			List<? extends Object> listData) {
		super(inflater, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ItemHolder holder;
		View view = convertView;
		
		
		if(view == null)
		{
			holder = new ItemHolder();
			view = layoutInflater.inflate(R.layout.apply_support_service_list_item, null, false);
			holder.cb_supportService = (CheckBox) view.findViewById(R.id.cb_support_service);
			holder.tv_supportService = (TextView) view.findViewById(R.id.tv_support_service);
			view.setTag(holder);
		}
		else
		{
			holder = (ItemHolder) view.getTag();
		}
		
		// The item comes from MyBaseAdapter's getItem, and it must be an ApplySupportServiceBean
		// or the cast throws.
		final ApplySupportServiceBean dataBean = (ApplySupportServiceBean) getItem(position);
		
		holder.tv_supportService.setText(dataBean.getUserName());
		
		// The checked state is read from the bean on every bind, so a recycled row shows its
		// current item's selection rather than the previous one.
		holder.cb_supportService.setChecked(dataBean.isSelected());
		
		// A new listener is attached on every bind, so a click updates the bean now shown in this
		// row and not the one the row was first made for.
		holder.cb_supportService.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// A CheckBox toggles itself before onClick runs, so isChecked returns the state
				// after the click.
				boolean isSelected = ((CheckBox)v).isChecked();
				dataBean.setSelected(isSelected);
				onSupportServiceItemClicked(isSelected, dataBean);
			}
			
		});
	
		
		return view;
	}

	public abstract void onSupportServiceItemClicked(boolean isSelected, ApplySupportServiceBean dataBean);

	private class ItemHolder
	{
		CheckBox cb_supportService;
		TextView tv_supportService;
	}
}
