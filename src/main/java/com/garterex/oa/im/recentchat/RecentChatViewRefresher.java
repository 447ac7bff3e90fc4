package com.garterex.oa.im.recentchat;

/**
 * A visible row that updates itself when its conversation changes.
 */
public interface RecentChatViewRefresher {

	/** Whether this row shows the conversation. */
	boolean accept(String msgOwn, String compId);

	/** Reloads the conversation and redraws the row. */
	void refreshItemView(String msgOwn, String compId);
}
