/*
 * An ImException built with a message only, and no cause, for a handshake refused because of the
 * protocol version.
 */
package com.garterex.im.client;

/**
 * The server answered the handshake with version 0: it cannot speak this client's protocol.
 */
public class IncompatibleProtocolException extends ImException {

	private static final long serialVersionUID = 1L;

	public IncompatibleProtocolException(String message) {
		super(message);
	}
}
