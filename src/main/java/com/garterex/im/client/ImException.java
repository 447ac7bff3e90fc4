/*
 * Checked base exception of the IM client; the timeout, protocol and login exceptions extend it,
 * so callers can catch them all together.
 */
package com.garterex.im.client;

/**
 * Failure of an IM connection operation.
 */
public class ImException extends Exception {

	private static final long serialVersionUID = 1L;

	public ImException(String message) {
		super(message);
	}

	public ImException(String message, Throwable cause) {
		super(message, cause);
	}
}
