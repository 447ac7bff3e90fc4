package com.garterex.oa.im.imconnectionservice;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;

/**
 * Listener for message events, called on the main thread by MsgEventService.
 */
public interface EventMsgHandler {

	/**
	 * A message has been stored. The argument is the stored ImMessage (or another local record).
	 *
	 * @return true when this listener has shown the message to the user, so no status-bar notice
	 *         is needed
	 */
	boolean onReceiveMessage(Object message);

	/** The server has acknowledged a message this client sent. */
	void onServerReceiptMessage(Message message);

	/** The receiving client has acknowledged a message this client sent. */
	void onClientReceiptMessage(MessageReceipt receipt);

	/** A message this client sent could not be delivered. */
	void onDeliverFailedMessage(Message message);
}
