/*
 * Lets code outside the connection learn when an ImConnection's socket has closed.
 */
package com.garterex.im.client;

/**
 * Told when a connection's socket has closed.
 */
public interface ConnectionListener {

	void connectionClosed(ImConnection connection);
}
