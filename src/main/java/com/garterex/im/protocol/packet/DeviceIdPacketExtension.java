/*
 * Extension whose whole content is one UUID, the device id sent with the handshake. encode and
 * decode use only the buffer's UUID methods, so the extension adds no other bytes.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.UUID;

/**
 * Extension 4 of {@link Handshake}: the id the device generated once and keeps.
 */
public class DeviceIdPacketExtension implements PacketExtension {

	private static final long serialVersionUID = 1L;

	private UUID deviceId;

	public UUID getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(UUID deviceId) {
		this.deviceId = deviceId;
	}

	@Override
	public void encode(PacketBuffer buffer) {
		buffer.writeUUID(deviceId);
	}

	@Override
	public void decode(PacketBuffer buffer) throws ProtocolException {
		deviceId = buffer.readUUID();
	}
}
