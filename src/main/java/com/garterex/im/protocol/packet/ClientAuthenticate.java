/*
 * Client's login request: the body is two ints for client type and version, followed by the user
 * and password strings, and decodeBody reads them back in that exact order. The password field
 * holds the hashed value described above, not the plain text; this class does no hashing itself.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

/**
 * Login request: user (login name) and password (uppercase MD5 hex of the plain password), with
 * the client type and version. May carry extension 2 (reconnect) and 5 (client info).
 * Answered by {@link AuthenticateSuccess} or {@link AuthenticateFailed}.
 */
public class ClientAuthenticate extends Packet {

	private static final long serialVersionUID = 1L;

	private int clientType;
	/**
	 * Integer client version, separate from the string version sent in ClientInfoPacketExtension.
	 */
	private int clientVersion;
	private String user;
	private String password;

	public ClientAuthenticate() {
		super(TYPE_CLIENT_AUTHENTICATE);
	}

	public int getClientType() {
		return clientType;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public int getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(int clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public void encodeBody(PacketBuffer buffer) {
		// Ints come before strings: 8 fixed bytes, then the two variable-length fields.
		buffer.writeInt(clientType);
		buffer.writeInt(clientVersion);
		buffer.writeString(user);
		buffer.writeString(password);
	}

	@Override
	public void decodeBody(PacketBuffer buffer) throws ProtocolException {
		clientType = buffer.readInt();
		clientVersion = buffer.readInt();
		user = buffer.readString();
		password = buffer.readString();
	}
}
