/*
 * Keeps one process-wide registry that maps packet type tags and extension ids to classes, and it
 * builds new empty instances of them by reflection for decoding. The built-in packet types and
 * extensions 4, 5 and 8 are registered in the private constructor when the singleton is first
 * used. createPacket fails on an unknown type, but createPacketExtension returns null so that
 * Packet.decode can skip the extension.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.push.protocol.packet.PushMessage;
import com.garterex.push.protocol.packet.PushPacketExtension;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the classes behind packet type tags and extension ids, used when decoding.
 * The protocol's own packets and extensions are registered at creation; other extensions are
 * registered by their users (ImConnection registers 2, 3 and 6).
 */
public class ProviderManager {

	/**
	 * Created eagerly during class initialization, so the built-in registrations are complete
	 * before getInstance returns.
	 */
	private static final ProviderManager INSTANCE = new ProviderManager();

	/**
	 * ConcurrentHashMap lets registration from one thread and lookup from a decoding thread run at
	 * the same time without locking.
	 */
	private final Map<Integer, Class<? extends Packet>> packets = new ConcurrentHashMap<Integer, Class<? extends Packet>>();
	private final Map<Integer, Class<? extends PacketExtension>> extensions = new ConcurrentHashMap<Integer, Class<? extends PacketExtension>>();

	public static ProviderManager getInstance() {
		return INSTANCE;
	}

	private ProviderManager() {
		registerPacket(Packet.TYPE_HANDSHAKE, Handshake.class);
		registerPacket(Packet.TYPE_CLIENT_AUTHENTICATE, ClientAuthenticate.class);
		registerPacket(Packet.TYPE_AUTHENTICATE_SUCCESS, AuthenticateSuccess.class);
		registerPacket(Packet.TYPE_AUTHENTICATE_FAILED, AuthenticateFailed.class);
		registerPacket(Packet.TYPE_PING, Ping.class);
		registerPacket(Packet.TYPE_SERVER_TIME, ServerTime.class);
		registerPacket(Packet.TYPE_SET_MESSAGE_RECEIVER_READY, SetMessageReceiverReady.class);
		registerPacket(Packet.TYPE_MESSAGE, Message.class);
		registerPacket(Packet.TYPE_MESSAGE_RECEIPT, MessageReceipt.class);
		registerPacket(Packet.TYPE_NOTIFICATION, Notification.class);
		registerPacket(Packet.TYPE_NOTIFICATION_RECEIPT, NotificationReceipt.class);
		registerPacket(Packet.TYPE_COMMAND, Command.class);
		registerPacket(Packet.TYPE_START_UPLOAD_FILE_TRANSFER, StartUploadFileTransfer.class);
		registerPacket(Packet.TYPE_START_UPLOAD_FILE_TRANSFER_RESULT, StartUploadFileTransferResult.class);
		registerPacket(Packet.TYPE_START_DOWNLOAD_FILE_TRANSFER, StartDownloadFileTransfer.class);
		registerPacket(Packet.TYPE_START_DOWNLOAD_FILE_TRANSFER_RESULT, StartDownloadFileTransferResult.class);
		registerPacket(Packet.TYPE_PUSH_MESSAGE, PushMessage.class);

		registerPacketExtension(4, DeviceIdPacketExtension.class);
		registerPacketExtension(5, ClientInfoPacketExtension.class);
		registerPacketExtension(8, PushPacketExtension.class);
	}

	public void registerPacket(int packetType, Class<? extends Packet> packetClass) {
		// Registering an already used tag replaces the earlier class without any warning.
		packets.put(packetType, packetClass);
	}

	public void registerPacketExtension(int extensionId, Class<? extends PacketExtension> extensionClass) {
		extensions.put(extensionId, extensionClass);
	}

	/**
	 * A new empty packet for the type tag.
	 * @throws ProtocolException for an unknown tag
	 */
	public Packet createPacket(int packetType) throws ProtocolException {
		Class<? extends Packet> packetClass = packets.get(packetType);
		if (packetClass == null) {
			throw new ProtocolException("Unknown packet type " + packetType);
		}
		try {
			// newInstance needs an accessible no-argument constructor; a class without one fails
			// here and is reported as ProtocolException.
			return packetClass.newInstance();
		} catch (Exception e) {
			throw new ProtocolException("Can not create packet of type " + packetType, e);
		}
	}

	/**
	 * A new empty extension for the id, or null when no class is registered for it.
	 */
	public PacketExtension createPacketExtension(int extensionId) throws ProtocolException {
		Class<? extends PacketExtension> extensionClass = extensions.get(extensionId);
		if (extensionClass == null) {
			// Null instead of an exception lets a packet with an extension unknown to this side
			// still decode.
			return null;
		}
		try {
			return extensionClass.newInstance();
		} catch (Exception e) {
			throw new ProtocolException("Can not create packet extension " + extensionId, e);
		}
	}
}
