/*
 * Extension holding four free-form strings about the client app and device. They are encoded back
 * to back, in the order clientVersion, deviceName, deviceOsVersion, systemVersion, with no count
 * or tags. Nothing marks field boundaries beyond the string encoding, so decode must read in
 * exactly that order, and adding a field changes the format for both sides.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

/**
 * Extension 5 of {@link ClientAuthenticate}: app version and device description.
 */
public class ClientInfoPacketExtension implements PacketExtension {

	private static final long serialVersionUID = 1L;

	/**
	 * String form of the app version, unlike the int clientVersion of ClientAuthenticate.
	 */
	private String clientVersion;
	private String deviceName;
	private String deviceOsVersion;
	private String systemVersion;

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceOsVersion() {
		return deviceOsVersion;
	}

	public void setDeviceOsVersion(String deviceOsVersion) {
		this.deviceOsVersion = deviceOsVersion;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	@Override
	public void encode(PacketBuffer buffer) {
		buffer.writeString(clientVersion);
		buffer.writeString(deviceName);
		buffer.writeString(deviceOsVersion);
		buffer.writeString(systemVersion);
	}

	@Override
	public void decode(PacketBuffer buffer) throws ProtocolException {
		clientVersion = buffer.readString();
		deviceName = buffer.readString();
		deviceOsVersion = buffer.readString();
		systemVersion = buffer.readString();
	}
}
