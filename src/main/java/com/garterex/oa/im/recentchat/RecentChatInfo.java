/*
 * Holds one recent chat row's data as plain mutable fields that RecentChatAdapter and the row
 * handlers read and replace.
 */
package com.garterex.oa.im.recentchat;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.RecentChat;

/**
 * One row of the recent chat list: the conversation, its latest message (stored and raw) and its
 * kind.
 */
public class RecentChatInfo {

	private RecentChat recentChat;
	private ImMessage imMessage;
	/**
	 * Nothing here keeps message and imMessage in step; refreshStatus in the adapter replaces only
	 * imMessage.
	 */
	private Message message;
	private RecentChatType recentChatType;

	/**
	 * Leaves the kind null until setRecentChatType.
	 */
	public RecentChatInfo() {
	}

	public RecentChatInfo(RecentChatType recentChatType) {
		this.recentChatType = recentChatType;
	}

	public RecentChat getRecentChat() {
		return recentChat;
	}

	public void setRecentChat(RecentChat recentChat) {
		this.recentChat = recentChat;
	}

	public ImMessage getImMessage() {
		return imMessage;
	}

	public void setImMessage(ImMessage imMessage) {
		this.imMessage = imMessage;
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public RecentChatType getRecentChatType() {
		return recentChatType;
	}

	public void setRecentChatType(RecentChatType recentChatType) {
		this.recentChatType = recentChatType;
	}
}
