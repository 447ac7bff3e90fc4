/*
 * Carries a server notification whose body is only an int type code; the payload travels in the
 * inherited numbered attributes.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

/**
 * A server notification (e.g. a member added to a group: bytes attribute 1 = the encoded
 * {@link GroupMember}, string attribute 2 = group id). The notification type selects the handler.
 * The client answers each one with a {@link NotificationReceipt} carrying its id.
 */
public class Notification extends Packet {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0 until it is set or decoded.
	 */
	private int notificationType;

	public Notification() {
		super(TYPE_NOTIFICATION);
	}

	public int getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(int notificationType) {
		this.notificationType = notificationType;
	}

	@Override
	public void encodeBody(PacketBuffer buffer) {
		// The type is the whole body, so every other value must be put in attributes or
		// extensions, or the receiver never sees it.
		buffer.writeInt(notificationType);
	}

	@Override
	public void decodeBody(PacketBuffer buffer) throws ProtocolException {
		notificationType = buffer.readInt();
	}
}
