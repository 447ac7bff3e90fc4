package com.garterex.oa.im.recentchat;

/**
 * Kinds of conversations in the recent chat list.
 */
public enum RecentChatType {
	/** one-to-one chat */
	SingleChat,
	/** group chat (component groupchat.*) */
	GroupChat,
	/** company notices (component notice.*) */
	NoticeChat,
	/** workflow messages (component bpm.*) */
	BpmChat,
	/** customer-service channel, customer side */
	GxCustomer,
	/** customer-service channel, service side */
	GxService,
	/** system notifications from "10000" */
	SystemChat,
	/** messages of the "zone" component */
	Zone
}
