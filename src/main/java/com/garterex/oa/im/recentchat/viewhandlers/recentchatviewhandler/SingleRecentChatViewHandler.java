/*
 * Fills a recent-chat row for a one-to-one conversation and opens that conversation on a tap.
 * bindInfo lets the base handler bind first. It then takes the peer's IM number from the recent
 * chat's msgOwn and sets the name, avatar, message body, unread count, send status and time from
 * the RecentChatInfo at that position. onItemViewClick starts ChatActivity for the same peer. Both
 * paths get the shown name from getPeerName, so the row and the chat carry the same name.
 */
package com.garterex.oa.im.recentchat.viewhandlers.recentchatviewhandler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garterex.amanborimsdk.provider.AmanboContact;
import com.garterex.amanborimsdk.service.AmanboContactService;
import com.garterex.oa.im.imactivity.ChatActivity;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imutil.FaceConversionUtil;
import com.garterex.oa.im.recentchat.RecentChatAdapter;
import com.garterex.oa.im.recentchat.RecentChatInfo;

/**
 * Row of a one-to-one chat: the peer's avatar and name, the latest message. A tap opens the chat.
 */
public class SingleRecentChatViewHandler extends BoxDefaultRecentChatViewHandler {

	public SingleRecentChatViewHandler(Activity context, RecentChatAdapter recentChatAdapter) {
		super(context, recentChatAdapter);
	}

	@Override
	public void bindInfo(int position) {
		// Runs before the setters below, so for the name, avatar, body, count, status and time the
		// values set here are the ones left in the row.
		super.bindInfo(position);
		RecentChatInfo info = getList().get(position);
		String peer = info.getRecentChat().getMsgOwn();
		getTopNameText().setText(getPeerName(getActivity(), peer));
		IconLoader.getInstace(getActivity()).requestIcon(getActivity(), peer, getIconImg());
		ImMessage message = info.getImMessage();
		// The body passes through the expression converter rather than being shown as raw text.
		getBodyText().setText(FaceConversionUtil.getInstace(getActivity()).getExpressionString(getActivity(), message.getMsgBody(), 19));
		setUnReadCount(info.getRecentChat().getMsgUnReadCount());
		// The status image depends on both the direction of the latest message and its send
		// status.
		setStatusImage(message.isMsgReceiver(), message.getMsgSendStatus());
		setTime(info.getRecentChat().getLastTime());
	}

	@Override
	protected void onItemViewClick(RecentChatInfo recentChat) {
		String peer = recentChat.getRecentChat().getMsgOwn();
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		// The extras carry the peer's IM number and the same display name the row shows.
		intent.putExtra("msgOwn", peer);
		intent.putExtra("msgReceiverName", getPeerName(getActivity(), peer));
		getActivity().startActivity(intent);
	}

	/**
	 * Name of a chat partner from the contact cache (remark, nickname, user name), else the IM
	 * number.
	 */
	static String getPeerName(Activity activity, String imNumber) {
		AmanboContact contact = null;
		// Long.parseLong throws NumberFormatException for null as well as for non-numeric text, so
		// both cases leave contact null.
		try {
			contact = AmanboContactService.newInstance(activity).findAmanboContactByUserId(Long.parseLong(imNumber));
		} catch (NumberFormatException e) {
			// not a numeric IM number: no cached contact
		}
		// The first non-empty of remark, nickname and user name wins: an empty remark with
		// nickname "nick" gives "nick".
		if (contact != null) {
			if (!TextUtils.isEmpty(contact.getRemarkName())) {
				return contact.getRemarkName();
			}
			if (!TextUtils.isEmpty(contact.getNickName())) {
				return contact.getNickName();
			}
			if (!TextUtils.isEmpty(contact.getUserName())) {
				return contact.getUserName();
			}
		}
		// With no contact, or all three names empty, the number itself is returned, and null
		// becomes "" so setText never gets null.
		return imNumber == null ? "" : imNumber;
	}
}
