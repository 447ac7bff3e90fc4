/*
 * Carries the UUID of the notification being acknowledged as its whole body, written after the
 * common packet header.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.UUID;

/**
 * Acknowledges a {@link Notification}; the server stops resending it.
 */
public class NotificationReceipt extends Packet {

	private static final long serialVersionUID = 1L;

	private UUID notificationId;

	public NotificationReceipt() {
		super(TYPE_NOTIFICATION_RECEIPT);
	}

	public UUID getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(UUID notificationId) {
		this.notificationId = notificationId;
	}

	@Override
	public void encodeBody(PacketBuffer buffer) {
		// A null id is written as a single zero presence byte, and decode then gives null.
		buffer.writeUUID(notificationId);
	}

	@Override
	public void decodeBody(PacketBuffer buffer) throws ProtocolException {
		notificationId = buffer.readUUID();
	}
}
