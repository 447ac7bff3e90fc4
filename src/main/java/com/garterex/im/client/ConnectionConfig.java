/*
 * Holds what an ImConnection needs to reach the server and identify itself: the address and port,
 * the client and device identity, and the idle and response timeouts. The getters for server and
 * port check a system property, so configs for *.example hosts can be pointed at another address
 * without changing how they are built. All other fields are plain values set before the connection
 * reads them.
 */
package com.garterex.im.client;

import java.util.UUID;

/**
 * Settings of an {@link ImConnection}: server address, client identity and timeouts.
 * The server should send a Ping more often than the idle timeout: after two idle periods without
 * any packet the client drops the connection.
 */
public class ConnectionConfig {

	/** Seconds without any incoming packet that count as one idle period. */
	public static final int DEFAULT_IDLE_TIMEOUT = 60;

	/** Milliseconds to wait for a response packet. */
	public static final long DEFAULT_PACKET_RESPONSE_TIMEOUT = 30000L;

	private String server;
	private int port;
	private int clientType;
	private int clientVersion;
	private String clientVersionCode;
	private String deviceName;
	private String deviceOsVersion;
	private String systemVersion;
	private UUID deviceId;
	/**
	 * There are getters but no setters for the two timeouts, so every config carries the default
	 * values.
	 */
	private int idleTimeout = DEFAULT_IDLE_TIMEOUT;
	private long packetResponseTimeout = DEFAULT_PACKET_RESPONSE_TIMEOUT;
	/**
	 * With the system property "toafrica.im.server" set ("host:port", e.g. "127.0.0.1:9000"), a config
	 * addressed to a *.example host connects there instead. Read once per config, so a connection keeps
	 * the address it was set up with. Unset, nothing changes.
	 */
	private final String serverOverride = System.getProperty("toafrica.im.server");

	private boolean overridden() {
		// The override applies only when it has a colon after its first character and the
		// configured server ends with .example; a value without a colon, or any other server,
		// leaves the stored values in use.
		return serverOverride != null && serverOverride.lastIndexOf(':') > 0 && server != null && server.endsWith(".example");
	}

	public String getServer() {
		return overridden() ? serverOverride.substring(0, serverOverride.lastIndexOf(':')) : server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public int getPort() {
		return overridden() ? Integer.parseInt(serverOverride.substring(serverOverride.lastIndexOf(':') + 1)) : port;
	}

	public void setPort(int port) {
		this.port = port;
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

	public String getClientVersionCode() {
		return clientVersionCode;
	}

	public void setClientVersionCode(String clientVersionCode) {
		this.clientVersionCode = clientVersionCode;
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

	public UUID getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(UUID deviceId) {
		this.deviceId = deviceId;
	}

	public int getIdleTimeout() {
		return idleTimeout;
	}

	public long getPacketResponseTimeout() {
		return packetResponseTimeout;
	}

	@Override
	public String toString() {
		// Prints the stored server and port, not the overridden values the getters return.
		return "ConnectionConfig [server=" + server + ", port=" + port + ", clientType=" + clientType + ", clientVersion="
				+ clientVersion + ", clientVersionCode=" + clientVersionCode + ", deviceName=" + deviceName
				+ ", deviceOsVersion=" + deviceOsVersion + ", systemVersion=" + systemVersion + ", deviceId=" + deviceId
				+ ", idleTimeout=" + idleTimeout + ", packetResponseTimeout=" + packetResponseTimeout + "]";
	}
}
