/*
 * Contract for storing one incoming message. Any exception thrown goes back to the dispatcher's
 * caller.
 */
package com.garterex.oa.im.imconnectionservice.packethandle.message;

import android.content.Context;

import com.garterex.im.protocol.packet.Message;

/**
 * Stores one incoming chat message and tells the listeners.
 */
public interface MessageHandler {

	void handle(Message message, Context context) throws Exception;
}
