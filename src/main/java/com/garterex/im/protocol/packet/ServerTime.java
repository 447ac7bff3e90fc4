/*
 * Carries an optional server time, encoded as a presence byte plus epoch milliseconds; a request
 * without a time still decodes, as null.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.Date;

/**
 * Server clock query: the client sends it without a time, the server answers with its current
 * time.
 */
public class ServerTime extends Packet {

	private static final long serialVersionUID = 1L;

	private Date serverTime;

	public ServerTime() {
		super(TYPE_SERVER_TIME);
	}

	public Date getServerTime() {
		return serverTime;
	}

	public void setServerTime(Date serverTime) {
		this.serverTime = serverTime;
	}

	@Override
	public void encodeBody(PacketBuffer buffer) {
		// Only the millisecond value travels on the wire; the Date object itself is never sent.
		buffer.writeNullableLong(serverTime == null ? null : serverTime.getTime());
	}

	@Override
	public void decodeBody(PacketBuffer buffer) throws ProtocolException {
		Long time = buffer.readNullableLong();
		serverTime = time == null ? null : new Date(time);
	}
}
