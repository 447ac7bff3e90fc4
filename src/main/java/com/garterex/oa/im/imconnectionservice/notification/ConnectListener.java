package com.garterex.oa.im.imconnectionservice.notification;

/**
 * Listener for the IM connection state, called on the main thread by ConnectionService.
 */
public interface ConnectListener {

	/** Signed in and ready to receive messages. */
	void success();

	/** The connection was lost or the sign-in failed for the given reason. */
	void fail(ConnectionStateEnum state);
}
