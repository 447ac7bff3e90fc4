/*
 * Hands zone messages to the one-to-one dispatcher unchanged, so they take the same file or
 * default path.
 */
package com.garterex.oa.im.imconnectionservice.packethandle.message;

import android.content.Context;

import com.garterex.im.protocol.packet.Message;

/**
 * Handles one-to-one messages from the "zone" component. They are stored like other one-to-one
 * messages; the stored component id "zone" keeps them apart from user chats.
 */
public class ZoneMessageHandler {

	public static void handlerSingleMessage(Message message, Context context) throws Exception {
		// Exceptions from the one-to-one handlers reach the caller unchanged.
		SingleMessageHandler.handlerSingleMessage(message, context);
	}
}
