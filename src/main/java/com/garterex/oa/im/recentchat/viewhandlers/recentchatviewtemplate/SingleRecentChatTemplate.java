/*
 * Picks single-chat entries for the recent-chat list and builds their row handlers. accept matches
 * on the entry's chat type, and newRecentChatViewHandler creates a SingleRecentChatViewHandler
 * tied to the given activity and adapter.
 */
package com.garterex.oa.im.recentchat.viewhandlers.recentchatviewtemplate;

import android.app.Activity;

import com.garterex.oa.im.recentchat.RecentChatAdapter;
import com.garterex.oa.im.recentchat.RecentChatInfo;
import com.garterex.oa.im.recentchat.RecentChatType;
import com.garterex.oa.im.recentchat.RecentChatViewHandler;
import com.garterex.oa.im.recentchat.RecentChatViewTemplate;
import com.garterex.oa.im.recentchat.viewhandlers.AbstractRecentChatTemplate;
import com.garterex.oa.im.recentchat.viewhandlers.recentchatviewhandler.SingleRecentChatViewHandler;

/**
 * 单聊会话列表视图模板(主要功能为实例化与单聊会话相关的视图)。
 */
public class SingleRecentChatTemplate extends AbstractRecentChatTemplate implements RecentChatViewTemplate {

	@Override
	public RecentChatViewHandler newRecentChatViewHandler(Activity context, RecentChatAdapter recentChatAdapter) {
		// Each call returns a new handler that shares the caller's adapter.
		return new SingleRecentChatViewHandler(context, recentChatAdapter);
	}

	@Override
	public boolean accept(RecentChatInfo recentChatInfo) {
		// The comparison uses ==, so a null chat type yields false instead of throwing.
		return RecentChatType.SingleChat == recentChatInfo.getRecentChatType();
	}
	
}
