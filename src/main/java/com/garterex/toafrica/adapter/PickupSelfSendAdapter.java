/*
 * Lists delivery addresses as single-choice rows, each with a radio button, a default badge and a
 * price text that is shown only on the selected row. Selection is kept in the states map keyed by
 * the position string, and bStr[0] marks whether the default address may still select itself.
 * Until the first radio tap clears that flag, the row whose isDefault is "1" is checked and
 * reported to the send listener; after that, only user taps decide. Tapping the price text calls
 * the domestic listener, and an isValidPrice of "0" hides the price text on every row.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.AddressListBean;

import java.util.List;

public class PickupSelfSendAdapter extends MyBaseAdapter {
	public PickupSelfSendAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, String isValidPrice) {
		super(layoutInflater, listData);
		this.isValidPrice = isValidPrice;
	}

	private String isValidPrice;

	OnTestListeningSend mOnTestListening = null;
	OnTestListeningSendDomestic mOnTestListeningDomestic = null;

	public void setOnTestListening(OnTestListeningSend listening) {
		mOnTestListening = listening;
	}

	public void setOnTestListeningDomestic(OnTestListeningSendDomestic listening) {
		mOnTestListeningDomestic = listening;
	}

	public interface OnTestListeningSend {
		void TestListening();
	}

	public interface OnTestListeningSendDomestic {
		void TestListeningDomestic();
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		final AddressListBean articleListBean = (AddressListBean) this.getItem(pos);
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.pickup_send_goods_home, null);
			holder.pickup_name = (TextView) convertView.findViewById(R.id.pickup_name);
			holder.pickup_address = (TextView) convertView.findViewById(R.id.pickup_address);
			holder.pickup_phone = (TextView) convertView.findViewById(R.id.pickup_mobile);
			holder.pickup_price_tx = (TextView) convertView.findViewById(R.id.pickup_price_tx);
			holder.pickup_name_default = (ImageView) convertView.findViewById(R.id.pickup_name_default);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RadioButton radio = (RadioButton) convertView.findViewById(R.id.cb_shopcart_sel);
		holder.rb_state = radio;
		// Tapping the price text only notifies the domestic listener and leaves the selection
		// unchanged.
		holder.pickup_price_tx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnTestListeningDomestic.TestListeningDomestic();
			}
		});
		holder.rb_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnTestListening.TestListening();
				// The flag is cleared first so the default row cannot re-select itself during the
				// redraw that follows.
				bStr[0] = false;
				for (String s : states.keySet()) {
					states.put(s, false);
				}
				states.put(String.valueOf(pos), radio.isChecked());
				notifyDataSetChanged();

			}
		});

		holder.pickup_name.setText(articleListBean.getUserName());
		holder.pickup_address.setText(articleListBean.getAddress());
		String phone = "";
		// Unlike the pickup list, the landline wins here and the mobile is used only when the
		// landline is absent; no area part is ever added.
		if (articleListBean.getPhoneNo() != null) // 电话不为空时,拼接电话
		{
			phone = articleListBean.getPhonePrefix() != null ? articleListBean.getPhonePrefix() + "-" + articleListBean.getPhoneNo() : articleListBean.getPhoneNo();
		} else if (articleListBean.getPhoneNo() == null && articleListBean.getMobile() != null) // 如果电 话为空， 手机不为空，用手机号
		{
			phone = articleListBean.getMobilePrefix() != null ? articleListBean.getMobilePrefix() + "-" + articleListBean.getMobile() : articleListBean.getMobile();
		}
		holder.pickup_phone.setText(phone);
		boolean isCheck = false;
		if (states.get(String.valueOf(pos)) != null && states.get(String.valueOf(pos))) {
			isCheck = true;
			holder.pickup_price_tx.setVisibility(View.VISIBLE);
		} else {
			isCheck = false;
			states.put(String.valueOf(pos), false);
			// INVISIBLE, not GONE, keeps the price text's space, so unselected rows keep the same
			// layout.
			holder.pickup_price_tx.setVisibility(View.INVISIBLE);
		}
		holder.pickup_name_default.setVisibility(View.GONE);
		if (articleListBean.getIsDefault() != null && articleListBean.getIsDefault().equals("1")) {
			holder.pickup_name_default.setVisibility(View.VISIBLE);
			if (bStr[0]) {
				isCheck = true;
				// This runs on every bind of the default row while the flag is still true, so the
				// listener can be called more than once.
				mOnTestListening.TestListening();
				holder.pickup_price_tx.setVisibility(View.VISIBLE);
			}
		}
		holder.rb_state.setChecked(isCheck);
		// Written back after the default check, so a default row selected through the flag is also
		// recorded as selected in states.
		states.put(String.valueOf(pos), isCheck);
		// With isValidPrice "0" the price text is GONE whatever the selection.
		if (isValidPrice.equals("0")) {
			holder.pickup_price_tx.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView pickup_name;
		TextView pickup_address;
		TextView pickup_phone;
		RadioButton rb_state;
		TextView pickup_price_tx;
		ImageView pickup_name_default;
	}
}
