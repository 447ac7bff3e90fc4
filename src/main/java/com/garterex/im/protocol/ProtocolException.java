/*
 * Checked failure raised by the encode and decode paths here, from bad counts and type codes to
 * invalid frame lengths, with an optional cause.
 */
package com.garterex.im.protocol;

/**
 * Thrown when a packet cannot be encoded to or decoded from the wire format.
 */
public class ProtocolException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProtocolException(String message) {
		super(message);
	}

	public ProtocolException(String message, Throwable cause) {
		super(message, cause);
	}
}
