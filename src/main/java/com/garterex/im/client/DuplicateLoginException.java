/*
 * Being a LoginFailedException subtype lets callers catch the duplicate-login refusal by type
 * while still reading its AuthenticateFailed packet from the base class.
 */
package com.garterex.im.client;

import com.garterex.im.protocol.packet.AuthenticateFailed;

/**
 * The login was refused because the user is logged in on another device (reason 1).
 */
public class DuplicateLoginException extends LoginFailedException {

	private static final long serialVersionUID = 1L;

	public DuplicateLoginException(String message, AuthenticateFailed authenticateFailed) {
		super(message, authenticateFailed);
	}
}
