/*
 * Picks group-chat entries for the recent-chat list and builds their row handlers. accept matches
 * on the entry's chat type, and newRecentChatViewHandler creates a GroupRecentChatHandler tied to
 * the given activity and adapter.
 */
package com.garterex.oa.im.recentchat.viewhandlers.recentchatviewtemplate;

import android.app.Activity;

import com.garterex.oa.im.recentchat.RecentChatAdapter;
import com.garterex.oa.im.recentchat.RecentChatInfo;
import com.garterex.oa.im.recentchat.RecentChatType;
import com.garterex.oa.im.recentchat.RecentChatViewHandler;
import com.garterex.oa.im.recentchat.RecentChatViewTemplate;
import com.garterex.oa.im.recentchat.viewhandlers.AbstractRecentChatTemplate;
import com.garterex.oa.im.recentchat.viewhandlers.recentchatviewhandler.GroupRecentChatHandler;

/**
 * 群组最近会话视图模板。
 */
public class GroupRecentChatTemplate extends AbstractRecentChatTemplate implements RecentChatViewTemplate{

	@Override
	public RecentChatViewHandler newRecentChatViewHandler(Activity context, RecentChatAdapter recentChatAdapter) {
		// Each call returns a new handler, and nothing is cached here.
		return new GroupRecentChatHandler(context, recentChatAdapter);
	}

	@Override
	public boolean accept(RecentChatInfo recentChatInfo) {
		// With the constant on the left of ==, a null chat type simply yields false.
		return RecentChatType.GroupChat == recentChatInfo.getRecentChatType();
	}
}
