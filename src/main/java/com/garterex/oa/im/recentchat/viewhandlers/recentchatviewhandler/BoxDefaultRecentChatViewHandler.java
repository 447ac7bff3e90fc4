/*
 * Inflates the shared recent chat row once per handler and gives subclasses setters for its parts.
 * bindInfo only records the position and shows the receipt icon, so a subclass calls it first and
 * then fills in the texts. A tap looks the row up in the adapter's current list at that recorded
 * position and passes it to onItemViewClick.
 */
package com.garterex.oa.im.recentchat.viewhandlers.recentchatviewhandler;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.recentchat.RecentChatAdapter;
import com.garterex.oa.im.recentchat.RecentChatInfo;
import com.garterex.oa.im.recentchat.RecentChatViewHandler;
import com.garterex.rim.sdk.R;

import java.util.Date;
import java.util.List;

/**
 * Common row of the recent chat list (layout recent_listview_item): icon, name, latest message,
 * time, unread badge and the send state of the latest message. Subclasses fill it in bindInfo
 * and say what a tap opens.
 */
public abstract class BoxDefaultRecentChatViewHandler implements RecentChatViewHandler {

	private Activity activity;
	private RecentChatAdapter recentChatAdapter;
	private View view;
	private ImageView iconImg;
	private TextView topNameText;
	private TextView bodyText;
	private TextView timeText;
	private TextView unReadText;
	private ImageView receiptImg;
	/**
	 * Position of the last bind; it is read at tap time, so the row tapped is whatever the list
	 * now holds there.
	 */
	private int position;

	public BoxDefaultRecentChatViewHandler(Activity activity, RecentChatAdapter recentChatAdapter) {
		this.activity = activity;
		this.recentChatAdapter = recentChatAdapter;
		view = activity.getLayoutInflater().inflate(R.layout.recent_listview_item, null);
		iconImg = (ImageView) view.findViewById(R.id.adapter_recent_item_icon);
		topNameText = (TextView) view.findViewById(R.id.adapter_recent_item_recent_list_item_name);
		bodyText = (TextView) view.findViewById(R.id.adapter_recent_item_recent_list_item_msg);
		timeText = (TextView) view.findViewById(R.id.adapter_recent_item_recent_list_item_time);
		unReadText = (TextView) view.findViewById(R.id.adapter_recent_item_unreadmsg);
		receiptImg = (ImageView) view.findViewById(R.id.recent_chat_recepit);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<RecentChatInfo> list = getList();
				// The list can shrink after the last bind, so a position now out of range makes
				// the tap do nothing.
				if (position >= 0 && position < list.size()) {
					onItemViewClick(list.get(position));
				}
			}
		});
	}

	/** What a tap on the row opens. */
	protected abstract void onItemViewClick(RecentChatInfo recentChat);

	@Override
	public void bindInfo(int position) {
		this.position = position;
		// Shown on every bind because a reused row may have hidden it; setStatusImage can hide it
		// again.
		receiptImg.setVisibility(View.VISIBLE);
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void destroy() {
	}

	public Activity getActivity() {
		return activity;
	}

	public RecentChatAdapter getRecentChatAdapter() {
		return recentChatAdapter;
	}

	public List<RecentChatInfo> getList() {
		return recentChatAdapter.getRecentChatInfos();
	}

	public void setIcon(int resId) {
		iconImg.setImageResource(resId);
	}

	protected ImageView getIconImg() {
		return iconImg;
	}

	public TextView getTopNameText() {
		return topNameText;
	}

	public TextView getBodyText() {
		return bodyText;
	}

	public ImageView getReceiptImg() {
		return receiptImg;
	}

	/** Shows the badge for a positive count, hides it otherwise. */
	public void setUnReadCount(int count) {
		if (count > 0) {
			unReadText.setVisibility(View.VISIBLE);
			// Counts over 99 are capped in the text: 150 shows as 99+.
			unReadText.setText(count > 99 ? "99+" : String.valueOf(count));
		} else {
			unReadText.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the send state of the latest message; received messages and cancelled ones show none.
	 *
	 * @param status a MessageSendStatusEnum name
	 */
	public void setStatusImage(boolean isReceiver, String status) {
		// Status is matched by enum name; null or empty hides the icon just like a received or
		// cancelled message.
		if (isReceiver || TextUtils.isEmpty(status) || status.equals(MessageSendStatusEnum.cancel.name())) {
			receiptImg.setVisibility(View.GONE);
			return;
		}
		receiptImg.setVisibility(View.VISIBLE);
		if (status.equals(MessageSendStatusEnum.SendSuccess_c2c.name())) {
			receiptImg.setImageResource(R.drawable.exsys_msg_c2c);
		} else if (status.equals(MessageSendStatusEnum.SendSuccess_c2s.name())) {
			receiptImg.setImageResource(R.drawable.exsys_msg_c2s);
		} else if (status.equals(MessageSendStatusEnum.SendFail.name())) {
			receiptImg.setImageResource(R.drawable.msg_unsend);
		} else {
			// Any other name, including one none of these checks match, shows the sending icon.
			receiptImg.setImageResource(R.drawable.exsys_msg_sending);
		}
	}

	/** Shows the time of the latest message (today: the hour; earlier: the date); null clears it. */
	public void setTime(Date time) {
		if (time == null) {
			timeText.setText("");
			return;
		}
		// DateUtil gives the text; an empty result clears the field.
		String text = DateUtil.getRecentChatTime(time.getTime());
		if (TextUtils.isEmpty(text)) {
			timeText.setText("");
		} else if (text.startsWith("0")) {
			// One leading zero is dropped, so a text such as 09:05 shows as 9:05.
			timeText.setText(text.substring(1));
		} else {
			timeText.setText(text);
		}
	}
}
