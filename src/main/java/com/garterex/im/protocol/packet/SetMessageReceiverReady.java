/*
 * Defines a signal packet with no fields of its own beyond the common header.
 */
package com.garterex.im.protocol.packet;

/**
 * Sent by the client after login once its message listeners are in place; the server then starts
 * delivering queued and new messages and notifications.
 */
public class SetMessageReceiverReady extends Packet {

	private static final long serialVersionUID = 1L;

	public SetMessageReceiverReady() {
		super(TYPE_SET_MESSAGE_RECEIVER_READY);
	}
}
