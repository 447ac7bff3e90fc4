/*
 * An ImException for a response wait that ran out; it is always built with both a message and a
 * cause.
 */
package com.garterex.im.client;

/**
 * No matching response arrived within the packet response timeout.
 */
public class ConnectionTimeoutException extends ImException {

	private static final long serialVersionUID = 1L;

	public ConnectionTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}
}
