/*
 * Sends each one-to-one message to one of two shared handler instances by its business type.
 * Exceptions from the chosen handler go to the caller.
 */
package com.garterex.oa.im.imconnectionservice.packethandle.message;

import android.content.Context;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imconnectionservice.packethandle.message.singlehandle.DefaultSingleMessageHandler;
import com.garterex.oa.im.imconnectionservice.packethandle.message.singlehandle.FileSingleMessageHandler;

/**
 * Dispatches one-to-one messages: files (business type 31) to the file handler, everything else
 * to the default handler.
 */
public class SingleMessageHandler {

	/**
	 * Created once and shared by every call from every thread.
	 */
	private static final MessageHandler FILE_HANDLER = new FileSingleMessageHandler();
	private static final MessageHandler DEFAULT_HANDLER = new DefaultSingleMessageHandler();

	public static void handlerSingleMessage(Message message, Context context) throws Exception {
		// Only the exact value 31 selects the file handler.
		if (message.getBusinessType() == 31) {
			FILE_HANDLER.handle(message, context);
		} else {
			DEFAULT_HANDLER.handle(message, context);
		}
	}
}
