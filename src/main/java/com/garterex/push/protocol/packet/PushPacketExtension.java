package com.garterex.push.protocol.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PacketExtension;

/**
 * Extension 8 of the Handshake on a push connection: the app key, the device id and the id of
 * the last push message received, so the push server sends only newer messages.
 */
public class PushPacketExtension implements PacketExtension {

	private static final long serialVersionUID = 1L;

	private String appKey;
	private String deviceId;
	private String lastMsgId;

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getLastMsgId() {
		return lastMsgId;
	}

	public void setLastMsgId(String lastMsgId) {
		this.lastMsgId = lastMsgId;
	}

	@Override
	public void encode(PacketBuffer buffer) {
		buffer.writeString(appKey);
		buffer.writeString(deviceId);
		buffer.writeString(lastMsgId);
	}

	@Override
	public void decode(PacketBuffer buffer) throws ProtocolException {
		appKey = buffer.readString();
		deviceId = buffer.readString();
		lastMsgId = buffer.readString();
	}
}
