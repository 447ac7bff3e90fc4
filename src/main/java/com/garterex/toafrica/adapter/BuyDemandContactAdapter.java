/*
 * Shows message rows, each with a checkbox and the item name of a BuyDemandContactMessageBean. The
 * checked states belong to the adapter, in a SparseBooleanArray keyed by list position, and are
 * not stored in the beans. The adapter is the click listener for every checkbox. It records the
 * new state and then passes the clicked view to the subclass's onItemSelected.
 */
package com.garterex.toafrica.adapter;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.BuyDemandContactMessageBean;

import java.util.List;

@SuppressWarnings("unchecked")
public abstract class BuyDemandContactAdapter extends MyBaseAdapter implements View.OnClickListener {

	/**
	 * The keys are positions, not items, so if items are inserted or removed a state stays with
	 * its position. A missing key reads as unchecked.
	 */
	private final SparseBooleanArray checkedPositions = new SparseBooleanArray();

	public BuyDemandContactAdapter(LayoutInflater inflater,
			List<? extends Object> listData) {
		super(inflater, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		final Holder holder;
		
		if(view == null)
		{
			holder = new Holder();
			view = layoutInflater.inflate(R.layout.buy_demand_contact_buyer_message_item, null);
			// The tag is set before the holder's fields are filled. This works because the tag
			// holds the same holder object that is filled next.
			view.setTag(holder);
			holder.cb_selected = (CheckBox) view.findViewById(R.id.buy_demand_contact_message_selected);
			holder.tv_message = (TextView) view.findViewById(R.id.tv_buy_demand_contact_message_name);
		}
		else
		{
			holder = (Holder) view.getTag();
		}
		
		BuyDemandContactMessageBean dataBean = (BuyDemandContactMessageBean) getItem(position);
		
		String messageContent = dataBean.getItemName();
			
		holder.tv_message.setText(messageContent);
		
		// The checked state is restored here, so a recycled row shows the state of its current item.
		holder.cb_selected.setChecked(checkedPositions.get(position, false));
		holder.cb_selected.setOnClickListener(this);
		// The position tag is rewritten on every bind, so a recycled checkbox reports its current
		// position when onClick reads it.
		holder.cb_selected.setTag(position);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		// The checkbox has already toggled. Example: clicking the unchecked box at position 3
		// stores put(3, true).
		checkedPositions.put((Integer) v.getTag(), ((CheckBox) v).isChecked());
		// The subclass receives the checkbox itself, and its tag holds the Integer position.
		onItemSelected(v);
	}
	
	public abstract void onItemSelected(View v);

	private class Holder
	{
		CheckBox cb_selected;
		TextView tv_message;
	}
}
