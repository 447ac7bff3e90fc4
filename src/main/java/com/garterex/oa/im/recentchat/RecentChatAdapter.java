/*
 * Backs the recent chat ListView with a list of RecentChatInfo rows, drawing each through the
 * handler that the matching template builds. Handlers are kept in each row view's tag for reuse,
 * and in a list so that destroy can release them all. Outside updates arrive through
 * addLatestChatInfo, refreshStatus and refreshFileTransferStatus, which change the shared list and
 * then notify the view.
 */
package com.garterex.oa.im.recentchat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.improvider.RecentChat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Adapter of the recent chat list. Rows are drawn by the handlers of RecentTemplates; rows of a
 * kind without a template take no space. The adapter registers itself with RecentChatViewRefreshers
 * so that conversations no visible row shows are added at the top.
 */
public class RecentChatAdapter extends BaseAdapter {

	private List<RecentChatInfo> recentChatInfos;
	private Activity activity;
	private RecentTemplates templates = new RecentTemplates();
	/** every handler built, so that destroy can release them */
	private List<RecentChatViewHandler> handlers = new ArrayList<RecentChatViewHandler>();

	public RecentChatAdapter(List<RecentChatInfo> recentChatInfos, Activity activity) {
		// A null list becomes an empty one; a given list is used as is, so its owner and the
		// adapter see the same rows.
		this.recentChatInfos = recentChatInfos == null ? new ArrayList<RecentChatInfo>() : recentChatInfos;
		this.activity = activity;
		// Registering here pairs with destroy, which clears the registration.
		RecentChatViewRefreshers.getInstance().setRecentChatAdapter(this);
	}

	/** The list shown; changes need notifyDataSetChanged. */
	public List<RecentChatInfo> getRecentChatInfos() {
		return recentChatInfos;
	}

	@Override
	public int getCount() {
		return recentChatInfos.size();
	}

	@Override
	public RecentChatInfo getItem(int position) {
		return recentChatInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType must stay below this count or return -1, as ListView requires for
		// recycling.
		return templates.getCount();
	}

	/** -1 (ITEM_VIEW_TYPE_IGNORE) for a row without a template, which is never recycled. */
	@Override
	public int getItemViewType(int position) {
		return templates.getRecentChatViewType(recentChatInfos.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentChatViewTemplate template = templates.getRecentChatViewTemplate(recentChatInfos.get(position));
		if (template == null) {
			View empty = new View(activity);
			// The zero-height placeholder keeps the row count equal to the list size.
			empty.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
			return empty;
		}
		RecentChatViewHandler handler;
		// Only a view made by a handler carries one in its tag; any other convertView is dropped
		// and a new handler is built.
		if (convertView != null && convertView.getTag() instanceof RecentChatViewHandler) {
			handler = (RecentChatViewHandler) convertView.getTag();
		} else {
			handler = template.newRecentChatViewHandler(activity, this);
			handlers.add(handler);
			convertView = handler.getView();
			convertView.setTag(handler);
		}
		handler.bindInfo(position);
		return convertView;
	}

	/**
	 * Puts the conversation at the top of the list (reloaded from the store), removing its old
	 * row.
	 */
	public void addLatestChatInfo(String msgOwn, String compId) {
		try {
			RecentChatService service = RecentChatService.newInstance(activity);
			RecentChat recentChat = service.getRecentChat(msgOwn, compId);
			if (recentChat == null) {
				return;
			}
			RecentChatInfo info = service.getRecentChatInfo(recentChat);
			if (info == null) {
				return;
			}
			Iterator<RecentChatInfo> it = recentChatInfos.iterator();
			while (it.hasNext()) {
				RecentChat old = it.next().getRecentChat();
				// A stored null component id counts as empty, so a compId of "" matches it; every
				// matching row is removed, not just the first.
				if (old != null && msgOwn.equals(old.getMsgOwn()) && compId.equals(old.getComponentId() == null ? "" : old.getComponentId())) {
					it.remove();
				}
			}
			recentChatInfos.add(0, info);
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads the latest message of the row showing this message id, e.g. after its send state
	 * changed.
	 */
	public void refreshStatus(String msgId) {
		if (msgId == null) {
			return;
		}
		// Every row whose latest message has this id gets the reloaded copy; a reload that returns
		// null keeps the old message, and the view is notified once, only when something changed.
		boolean changed = false;
		for (RecentChatInfo info : recentChatInfos) {
			ImMessage message = info.getImMessage();
			if (message != null && msgId.equals(message.getMsgId())) {
				ImMessage reloaded = ImMessage.getMessageById(activity, msgId);
				if (reloaded != null) {
					info.setImMessage(reloaded);
					changed = true;
				}
			}
		}
		if (changed) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Reloads the row whose message the file transfer belongs to.
	 */
	public void refreshFileTransferStatus(UUID sessionId) {
		if (sessionId == null) {
			return;
		}
		// The transfer session leads to its pending file and from there to a message id; an
		// unknown session changes nothing.
		PendTransferFile file = FileTransferService.newFileTransferService(activity.getApplicationContext()).getPendTransferFile(sessionId);
		if (file != null) {
			refreshStatus(file.getMsgId());
		}
	}

	/**
	 * Releases the row handlers and stops receiving new conversations.
	 */
	public void destroy(ListView listView) {
		for (RecentChatViewHandler handler : handlers) {
			handler.destroy();
		}
		handlers.clear();
		// Undoes the registration made in the constructor.
		RecentChatViewRefreshers.getInstance().setRecentChatAdapter(null);
	}
}
