/*
 * Server's login acceptance, with a body in fixed order: the session UUID, then the user id and
 * user name strings. decodeBody must mirror encodeBody exactly, because the fields carry no tags
 * and a shifted read misplaces every later value.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.UUID;

/**
 * Successful login: the session id (sent back in extension 2 on reconnect), the user's IM number
 * and display name. Carries extension 6 (user session).
 */
public class AuthenticateSuccess extends Packet {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set or decoded; encodeBody passes it to writeUUID as it is.
	 */
	private UUID sessionId;
	private String userId;
	private String userName;

	public AuthenticateSuccess() {
		super(TYPE_AUTHENTICATE_SUCCESS);
	}

	public UUID getSessionId() {
		return sessionId;
	}

	public void setSessionId(UUID sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public void encodeBody(PacketBuffer buffer) {
		buffer.writeUUID(sessionId);
		buffer.writeString(userId);
		buffer.writeString(userName);
	}

	@Override
	public void decodeBody(PacketBuffer buffer) throws ProtocolException {
		sessionId = buffer.readUUID();
		userId = buffer.readString();
		userName = buffer.readString();
	}
}
