/*
 * Renders mail rows for either the inbox or the outbox, the box being chosen once by the category
 * passed to the constructor. Inbox rows show the sender, with an unread dot and a bold name when
 * isRead is 0. Outbox rows show the recipient with no unread marking. Send times from today are
 * shortened to "Today" plus the time, and other times lose their part after the last colon.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;

import java.util.List;

public class MailContactBoxListAdapter extends MyBaseAdapter {
	
	public static final int MAILBOX_INBOX = 0; 
	public static final int MAILBOX_OUTBOX = 1;
	/**
	 * MAILBOX_INBOX or MAILBOX_OUTBOX; any other value takes the outbox branch in getView.
	 */
	private int category = MAILBOX_INBOX;
	public MailContactBoxListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, int category) {
		super(layoutInflater, listData);
		this.category = category;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = layoutInflater.inflate(R.layout.mail_contact_box_list_item, null, false);
			holder.v_point = convertView.findViewById(R.id.v_mail_content_point_unread);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_mail_content_user_name);
			holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_mail_subject);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_mail_content_date);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		MailContactBoxListItemBean b = (MailContactBoxListItemBean) getItem(position);
		if(this.category == MAILBOX_INBOX){
			int isRead = b.getIsRead();
			// Both the dot and the bold name are set in each branch, because a recycled row may
			// carry the unread look of another message.
			holder.v_point.setVisibility(isRead == 0 ? View.VISIBLE : View.INVISIBLE);
			holder.tv_name.getPaint().setFakeBoldText(isRead == 0);
			holder.tv_name.setText(b.getFromUserName());
		} else {
			holder.v_point.setVisibility(View.INVISIBLE);
			holder.tv_name.getPaint().setFakeBoldText(false);
			holder.tv_name.setText(b.getToUserName());
		}
		// If sendTime starts with today's string, the text runs from the first space up to the
		// last colon, keeping that space: "… 14:05:33" becomes " 14:05" and the label "Today
		// 14:05"; other times drop everything from the last colon, so "… 14:05:33" becomes "…
		// 14:05".
		String toDay = DateUtils.getNowYearMonthDayString();
		String showDate = b.getSendTime();
		if(showDate.startsWith(toDay) == true){
			String showTime = showDate.substring(showDate.indexOf(' '), showDate.lastIndexOf(':'));
			showDate = "Today "+showTime;
		}else{
			showDate = showDate.substring(0, showDate.lastIndexOf(':'));
		}
		holder.tv_date.setText(showDate);
		holder.tv_subject.setText(b.getSubject());
		return convertView;
	}

	private class Holder {
		View v_point;
		TextView tv_name;
		TextView tv_subject;
		TextView tv_date;
	}
}
