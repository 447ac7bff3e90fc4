/*
 * Picks system-notification entries for the recent-chat list and builds their row handlers. accept
 * matches on the SystemChat type, and newRecentChatViewHandler creates a
 * SystemBoxRecentChatHandler tied to the given activity and adapter.
 */
package com.garterex.oa.im.recentchat.viewhandlers.recentchatviewtemplate;

import android.app.Activity;

import com.garterex.oa.im.recentchat.RecentChatAdapter;
import com.garterex.oa.im.recentchat.RecentChatInfo;
import com.garterex.oa.im.recentchat.RecentChatType;
import com.garterex.oa.im.recentchat.RecentChatViewHandler;
import com.garterex.oa.im.recentchat.RecentChatViewTemplate;
import com.garterex.oa.im.recentchat.viewhandlers.AbstractRecentChatTemplate;
import com.garterex.oa.im.recentchat.viewhandlers.recentchatviewhandler.SystemBoxRecentChatHandler;

public class SystemBoxRecentChatTemplate extends AbstractRecentChatTemplate implements RecentChatViewTemplate {

	@Override
	public RecentChatViewHandler newRecentChatViewHandler(Activity context, RecentChatAdapter recentChatAdapter) {
		// Each call returns a new handler, which registers itself for refreshes once it is bound.
		return new SystemBoxRecentChatHandler(context, recentChatAdapter);
	}

	@Override
	public boolean accept(RecentChatInfo recentChatInfo) {
		// A null chat type yields false here rather than an exception.
		return RecentChatType.SystemChat == recentChatInfo.getRecentChatType();
	}
	
}
