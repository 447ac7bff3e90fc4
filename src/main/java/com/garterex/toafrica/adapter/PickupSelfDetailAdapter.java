/*
 * Lists pickup points as single-choice rows, each with a radio button, the name, the address and a
 * joined phone number. Selection is kept in the states map, keyed by the position as a string. A
 * radio tap calls the listener, clears every entry, stores the tapped row's checked state and
 * redraws. getView then checks only the rows whose entry is true.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.PickupSelfListBean;

import java.util.List;

public class PickupSelfDetailAdapter extends MyBaseAdapter {
	public PickupSelfDetailAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
		super(layoutInflater, listData);

	}

	OnTestListening mOnTestListening = null;

	public void setOnTestListening(OnTestListening listening) {
		mOnTestListening = listening;
	}

	public interface OnTestListening {
		void TestListening();
	}

	/**
	 * Prefers the mobile number over the landline and joins the parts that are present with
	 * hyphens. Prefix 86 and mobile 123 give 86-123. Prefix 86, area 10 and number 555 give
	 * 86-10-555. No mobile and no number give an empty string.
	 */
	public String getCompleteTel(PickupSelfListBean articleListBean)
	{
		String completeTel = "";
		
		if (articleListBean.getMobile() != null)
		{
			completeTel = articleListBean.getMobilePrefix() != null ? articleListBean.getMobilePrefix() + "-" + articleListBean.getMobile() : articleListBean.getMobile();
		}
		else if (articleListBean.getPhoneNo() != null)
		{
			completeTel = articleListBean.getPhonePrefix() != null ? articleListBean.getPhonePrefix() + "-" : "";
			completeTel += articleListBean.getPhoneArea() != null ? articleListBean.getPhoneArea() + "-" : "";
			completeTel += articleListBean.getPhoneNo();
		}
		
		return completeTel;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		final PickupSelfListBean articleListBean = (PickupSelfListBean) this.getItem(pos);
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.pickupselfitemlayout, null);
			holder.pickup_name = (TextView) convertView.findViewById(R.id.pickup_name);
			holder.pickup_address = (TextView) convertView.findViewById(R.id.pickup_address);
			holder.pickup_phone = (TextView) convertView.findViewById(R.id.pickup_phone);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The radio button is looked up on every bind rather than kept from inflation, and its
		// click listener is replaced so the captured pos matches the row's current item.
		final RadioButton radio = (RadioButton) convertView.findViewById(R.id.cb_shopcart_sel);
		holder.rb_state = radio;

		holder.rb_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnTestListening.TestListening();
				for (String s : states.keySet()) {
					states.put(s, false);
				}
				states.put(String.valueOf(pos), radio.isChecked());
				notifyDataSetChanged();
			}
		});



		holder.pickup_name.setText(articleListBean.getName());
		holder.pickup_address.setText(articleListBean.getCountryName() + "  " + articleListBean.getProvinceName() + "  " + articleListBean.getAddress());
		holder.pickup_phone.setText(getCompleteTel(articleListBean));
		// 有3种情况  1 都为null  2 有一个true   3 全部false
		boolean isCheck;
		if (states.get(String.valueOf(pos)) != null && states.get(String.valueOf(pos))) {
			isCheck = true;
		} else {
			isCheck = false;
			// A missing entry is stored as false, so the map holds a key for each bound row and
			// the next radio tap resets that key too.
			states.put(String.valueOf(pos), false);
		}

		holder.rb_state.setChecked(isCheck);
		return convertView;
	}

	private class ViewHolder {
		TextView pickup_name;
		TextView pickup_address;
		TextView pickup_phone;
		RadioButton rb_state;
	}
}
