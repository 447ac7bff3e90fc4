/*
 * An ImException that keeps the server's AuthenticateFailed packet, so a handler can read why the
 * login was refused; the packet is stored exactly as given, so it is null when the thrower passes
 * null.
 */
package com.garterex.im.client;

import com.garterex.im.protocol.packet.AuthenticateFailed;

/**
 * The server refused the login; the packet tells the reason.
 */
public class LoginFailedException extends ImException {

	private static final long serialVersionUID = 1L;

	private final AuthenticateFailed authenticateFailed;

	public LoginFailedException(String message, AuthenticateFailed authenticateFailed) {
		super(message);
		this.authenticateFailed = authenticateFailed;
	}

	public AuthenticateFailed getAuthenticateFailed() {
		return authenticateFailed;
	}
}
