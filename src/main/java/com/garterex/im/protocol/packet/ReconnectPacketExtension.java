/*
 * Carries a previous session's UUID as its whole encoded form; a null id round-trips as a single
 * zero byte.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.UUID;

/**
 * Extension 2 of {@link ClientAuthenticate}: the session id of the previous login, so the server
 * can resume that session.
 */
public class ReconnectPacketExtension implements PacketExtension {

	private static final long serialVersionUID = 1L;

	private UUID sessionId;

	public UUID getSessionId() {
		return sessionId;
	}

	public void setSessionId(UUID sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public void encode(PacketBuffer buffer) {
		buffer.writeUUID(sessionId);
	}

	@Override
	public void decode(PacketBuffer buffer) throws ProtocolException {
		sessionId = buffer.readUUID();
	}
}
