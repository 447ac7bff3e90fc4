/*
 * Renders the system-notification row of the recent-chat list and keeps it up to date. bindInfo
 * stores the row position, registers the handler with the shared RecentChatViewRefreshers registry
 * and fills the views, and destroy unregisters it. When an update arrives for an owner that accept
 * matches, refreshItemView reloads the chat through RecentChatService. It then either moves the
 * entry to the top of the adapter list or replaces it in place. Tapping the row opens
 * ImSystemNotifActivity.
 */
package com.garterex.oa.im.recentchat.viewhandlers.recentchatviewhandler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garterex.oa.im.imactivity.ImSystemNotifActivity;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.RecentChat;
import com.garterex.oa.im.recentchat.RecentChatAdapter;
import com.garterex.oa.im.recentchat.RecentChatInfo;
import com.garterex.oa.im.recentchat.RecentChatService;
import com.garterex.oa.im.recentchat.RecentChatViewHandler;
import com.garterex.oa.im.recentchat.RecentChatViewRefresher;
import com.garterex.oa.im.recentchat.RecentChatViewRefreshers;
import com.garterex.rim.sdk.R;

public class SystemBoxRecentChatHandler extends BoxDefaultRecentChatViewHandler implements RecentChatViewHandler, RecentChatViewRefresher {

	/**
	 * Adapter index last passed to bindInfo. bindInfo2View and refreshItemView both read the list
	 * at this index, so bindInfo must run first.
	 */
	private int position;

	@Override
	protected void onItemViewClick(RecentChatInfo recentChat) {
		// The intent has no extras, so the notification screen learns nothing about the clicked
		// entry.
		Intent intent = new Intent(getActivity(), ImSystemNotifActivity.class);
		getActivity().startActivity(intent);
	}

	public SystemBoxRecentChatHandler(Activity context, RecentChatAdapter recentChatAdapter) {
		super(context, recentChatAdapter);
	}

	@Override
	public void bindInfo(int position) {
		super.bindInfo(position);
		this.position = position;
		// Registering here is what makes refreshItemView get called on later updates; destroy
		// removes the registration.
		RecentChatViewRefreshers.getInstance().addRecentChatViewRefresher(this);
		bindInfo2View();
	}

	private void bindInfo2View() {
		RecentChatInfo recentChatInfo = getList().get(this.position);
		// A null entry leaves whatever the row showed before.
		if (recentChatInfo == null) {
			return;
		}
		this.setIcon(R.drawable.recentchat_system_notif);
		getTopNameText().setText(R.string.exsys_system_notif_name);
		ImMessage imMessage = recentChatInfo.getImMessage();
		// With no message, the row shows zero unread, a placeholder body, no receipt icon and no
		// time.
		boolean messageNotNull = imMessage != null ? true : false;
		this.setUnReadCount(messageNotNull ? recentChatInfo.getRecentChat().getMsgUnReadCount() : 0);
		getBodyText().setText(messageNotNull ? recentChatInfo.getImMessage().getMsgBody() : "[没有系统消息]");
		if (messageNotNull) {
			this.setStatusImage(recentChatInfo.getImMessage().isMsgReceiver(), recentChatInfo.getImMessage().getMsgSendStatus());
			this.setTime(recentChatInfo.getRecentChat().getLastTime());
		} else {
			this.getReceiptImg().setVisibility(View.GONE);
			this.setTime(null);
		}
	}

	@Override
	public void destroy() {
		RecentChatViewRefreshers.getInstance().removeRecentChatViewRefresher(this);
	}

	@Override
	public View getView() {
		return super.getView();
	}

	// 系统消息箱的会话标识为 "10000"
	@Override
	public boolean accept(String msgOwn, String compId) {
		return msgOwn.equals("10000");
	}

	@Override
	public void refreshItemView(String msgOwn, String compId) {
		// This entry is read before the reload so the identity check below can tell whether the
		// list changed at this position in the meantime.
		RecentChatInfo currentRecentChatInfo = getList().get(this.position);
		try {
			RecentChatService service = RecentChatService.newInstance(getActivity());
			RecentChat recentChat = service.getRecentChat(msgOwn, compId);
			if (recentChat != null) {
				RecentChatInfo newRecentChatInfo = service.getRecentChatInfo(recentChat);
				if (newRecentChatInfo == null) {
					return;
				}
				// The update is applied only if the same object still sits at this index;
				// otherwise the list was replaced and the update is dropped.
				if (currentRecentChatInfo == getRecentChatAdapter().getRecentChatInfos().get(this.position)) {
					// A different message id, or an entry with no message yet, moves the entry to
					// index 0 unless it is already there. For example, at position 3 with ids a
					// then b, the entry is removed at 3, inserted at 0, and the whole list is
					// redrawn.
					if (this.position != 0 && (currentRecentChatInfo.getImMessage() == null || !currentRecentChatInfo.getImMessage().getMsgId().equals(newRecentChatInfo.getImMessage().getMsgId()))) {
						getRecentChatAdapter().getRecentChatInfos().remove(this.position);
						getRecentChatAdapter().getRecentChatInfos().add(0, newRecentChatInfo);
						getRecentChatAdapter().notifyDataSetChanged();
					} else {
						// For the same message, or when the entry is already first, it is replaced
						// in place and only this row is rebound.
						getRecentChatAdapter().getRecentChatInfos().set(this.position, newRecentChatInfo);
						bindInfo2View();
					}
				}
			}
		} catch (Exception e) {
			// Any failure during the reload is printed and leaves the list unchanged.
			e.printStackTrace();
		}
	}
}
