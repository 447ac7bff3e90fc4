/*
 * Server's login refusal; its body is a single int reason code, written and read as four bytes.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

/**
 * Refused login. Reason: 0 wrong user or password, 1 logged in elsewhere, 3 account blocked for
 * security, 255 general failure; other values are reported as a plain login failure.
 */
public class AuthenticateFailed extends Packet {

	private static final long serialVersionUID = 1L;

	private int reason;

	public AuthenticateFailed() {
		super(TYPE_AUTHENTICATE_FAILED);
	}

	public int getReason() {
		return reason;
	}

	public void setReason(int reason) {
		this.reason = reason;
	}

	@Override
	public void encodeBody(PacketBuffer buffer) {
		buffer.writeInt(reason);
	}

	@Override
	public void decodeBody(PacketBuffer buffer) throws ProtocolException {
		// Any int is accepted here; mapping unknown codes to a plain failure is left to the
		// reader.
		reason = buffer.readInt();
	}
}
