/*
 * Version negotiation packet whose body is two ints: the version field, then the session type,
 * decoded in the same order.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

/**
 * First packet on a connection. The client sends the protocol version it speaks (3) and the
 * session type (0 = IM session); the server answers with a Handshake carrying its version, or 0
 * when it cannot speak the client's version.
 */
public class Handshake extends Packet {

	private static final long serialVersionUID = 1L;

	/**
	 * Used in both directions: the client puts its own protocol version here, and the server
	 * answers with its version or 0.
	 */
	private int serverVersion;
	private int sessionType;

	public Handshake() {
		super(TYPE_HANDSHAKE);
	}

	public int getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(int serverVersion) {
		this.serverVersion = serverVersion;
	}

	public int getSessionType() {
		return sessionType;
	}

	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	@Override
	public void encodeBody(PacketBuffer buffer) {
		buffer.writeInt(serverVersion);
		buffer.writeInt(sessionType);
	}

	@Override
	public void decodeBody(PacketBuffer buffer) throws ProtocolException {
		serverVersion = buffer.readInt();
		// No value check on decode; the receiver must test for a 0 version itself.
		sessionType = buffer.readInt();
	}
}
