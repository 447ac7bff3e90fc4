/*
 * Sends each group chat message to one of two shared handler instances by its business type. The
 * choice is made on every call, and exceptions from the handler go to the caller.
 */
package com.garterex.oa.im.imconnectionservice.packethandle.message;

import android.content.Context;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imconnectionservice.packethandle.message.grouphandle.DefaultGroupMessageHandler;
import com.garterex.oa.im.imconnectionservice.packethandle.message.grouphandle.FileGroupMessageHandler;

/**
 * Dispatches group chat messages: files (business type 31) to the file handler, everything else
 * to the default handler.
 */
public class GroupChatMessageHandler {

	/**
	 * Created once and shared by every call from every thread.
	 */
	private static final MessageHandler FILE_HANDLER = new FileGroupMessageHandler();
	private static final MessageHandler DEFAULT_HANDLER = new DefaultGroupMessageHandler();

	public static void handlerGroupChatMessage(Message message, Context context) throws Exception {
		// Only the exact value 31 selects the file handler.
		if (message.getBusinessType() == 31) {
			FILE_HANDLER.handle(message, context);
		} else {
			DEFAULT_HANDLER.handle(message, context);
		}
	}
}
