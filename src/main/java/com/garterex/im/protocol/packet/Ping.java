/*
 * Defines a keep-alive packet with no fields beyond the common header.
 */
package com.garterex.im.protocol.packet;

/**
 * Keep-alive. The server sends it periodically; the client answers each Ping with a Ping.
 */
public class Ping extends Packet {

	private static final long serialVersionUID = 1L;

	public Ping() {
		super(TYPE_PING);
	}
}
