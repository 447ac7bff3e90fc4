/*
 * Hands customer-service messages to the group chat dispatcher unchanged, so they are split into
 * file and other messages in the same way.
 */
package com.garterex.oa.im.imconnectionservice.packethandle.message;

import android.content.Context;

import com.garterex.im.protocol.packet.Message;

/**
 * Handles messages of the customer-service channel (component "cus-svc..."). They are stored
 * like group messages; the group handlers already leave the sender empty for that component.
 */
public class GxServiceChatMessageHandler {

	public static void handlerGxServiceChatMessage(Message message, Context context) throws Exception {
		// Exceptions from the group handlers reach the caller unchanged.
		GroupChatMessageHandler.handlerGroupChatMessage(message, context);
	}
}
