/*
 * Binds each list element, read as an image URL string, to a row holding one ImageView. The
 * picture is loaded through PicassoUtils at 100 dp square, with a transparent drawable used both
 * while loading and on failure. Rows are recycled through a Holder kept in the view tag, and the
 * click callback does nothing.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;

import java.util.List;

public class MailContactPictureListAdapter extends MyBaseAdapter implements View.OnClickListener {
	private class Holder {
		ImageView iv_picture;
	}

	public MailContactPictureListAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData) {
		super(layoutInflater, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Elements must be Strings; any other element type makes this cast throw
		// ClassCastException.
		String imgUrl = (String) getItem(position);
		if(convertView == null){
			holder = new Holder();
			// The row is inflated with no parent, so the layout root's own layout parameters from
			// the XML are not applied.
			convertView = layoutInflater.inflate(
					R.layout.mail_contact_picture_list_item, null, false);
			holder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_mail_contact_picture);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// A new transparent drawable is made on every bind and passed as both the loading image
		// and the error image.
		ColorDrawable defaultHolder = new ColorDrawable(Color.TRANSPARENT);
		PicassoUtils.setPicture(layoutInflater.getContext(), imgUrl, holder.iv_picture, UIUtils.dip2px(100.0F), UIUtils.dip2px(100.0F), 
				defaultHolder, defaultHolder);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		
	}

}
