/*
 * Binds favorite suppliers into rows showing the company name, a round logo loaded at 200 by 200,
 * the registration place, and a verification badge with a label. confirmAutitStatus maps the audit
 * status number to one of three badge and text pairs, reading the strings through the application
 * context. Each row keeps its ViewHolder as the view tag, so recycled rows only rebind. Every
 * bound value is set on each getView call, so no field of a previous supplier stays on a reused
 * row.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.CircleImageView;
import com.garterex.toafrica.model.bean.FavoriteSupplierBeen;

import java.util.List;

public class FavoriteSupplierAdapter extends MyBaseAdapter {

	public FavoriteSupplierAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData) {
		super(layoutInflater,listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list must hold only FavoriteSupplierBeen objects, or this cast throws
		// ClassCastException.
		FavoriteSupplierBeen supplierBeen = (FavoriteSupplierBeen) listData.get(position);
		ViewHolder holder;
		if(convertView == null) {
			convertView = layoutInflater.inflate(R.layout.favorite_supplier_list, null);
			holder = new ViewHolder();
			holder.headImage = (CircleImageView) convertView.findViewById(R.id.iv_picture);
			holder.supplyName = (TextView) convertView.findViewById(R.id.tv_supply_name);
			holder.supplyVerified = (ImageView) convertView.findViewById(R.id.iv_supply_verified);
			holder.supplierVerifiedStatu = (TextView) convertView.findViewById(R.id.tv_supply_verified);
			holder.supplierCountry = (TextView) convertView.findViewById(R.id.tv_country);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.supplyName.setText(supplierBeen.getCompanyName()); 			//supplier name
		// Badge and label are reset on every bind, since each branch of confirmAutitStatus sets
		// both.
		confirmAutitStatus(supplierBeen.getAuditStatus(),holder.supplyVerified,holder.supplierVerifiedStatu);
		String iconUrl = supplierBeen.getCompanyLogo();
		PicassoUtils.setPicture(layoutInflater.getContext(), iconUrl, holder.headImage, 200, 200,R.drawable.supplier_head_image);
		holder.supplierCountry.setText(supplierBeen.getRegisterPlace());
		return convertView;
	}
	
	/**
	 * Child views of one supplier row, stored as that row's tag.
	 */
	private class ViewHolder {
		CircleImageView headImage;
		TextView supplyName;
		ImageView supplyVerified;
		TextView supplierVerifiedStatu;
		TextView supplierCountry;
	}

	/**
	 * 1及以上为已认证，0为认证中，其余为未认证
	 */
	private void confirmAutitStatus(int authState,
			ImageView supplyVerifiedImage, TextView supplyVerifiedText) {
		// Example: a status of 2 or 1 shows the certified badge, 0 shows the uncertified badge
		// with the in-progress text, and -1 shows the uncertified badge with the not-verified
		// text.
		if (authState >= 1) {
			supplyVerifiedImage
			.setImageResource(R.drawable.product_store_certification);
			supplyVerifiedText.setText(UIUtils.getApplicationContext()
					.getResources().getString(R.string.verified_supplier_already));
		} else if(authState == 0){
			// The two lower branches share the same uncertified drawable and differ only in their
			// text.
			supplyVerifiedImage
			.setImageResource(R.drawable.product_store_certification_un);
			supplyVerifiedText
			.setText(UIUtils.getApplicationContext().getString(R.string.verified_supplier_ing));
		}else {
			supplyVerifiedImage
			.setImageResource(R.drawable.product_store_certification_un);
			supplyVerifiedText
			.setText(UIUtils.getApplicationContext().getString(R.string.verified_supplier_un));
		}
	}
}
