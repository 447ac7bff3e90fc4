/*
 * Builds and carries the delivery receipt for one message id, with a way and a status code, and
 * writes them as the packet body after the common header. The message-based factory fills the id,
 * way and status through the id-based factory and then swaps the addresses. For example, a message
 * from A to B gives a receipt from B to A. The body holds the UUID first and then the two ints,
 * and decodeBody reads them back in that same order.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.util.UUID;

/**
 * Delivery receipt for a message id.
 * <p>
 * Way: 0 the server has accepted a message sent by this client; 1 sent by a receiving client to
 * the server for each message it gets; 2 sent by the server to the original sender when the
 * receiver got it; 3 the sender's acknowledgement of way 2. Status: 0 success, other values are a
 * delivery failure reported by the server (way 0).
 */
public class MessageReceipt extends Packet {

	private static final long serialVersionUID = 1L;

	private UUID messageId;
	private int way;
	private int status;

	public MessageReceipt() {
		super(TYPE_MESSAGE_RECEIPT);
	}

	public static MessageReceipt createReceipt(Message message, int way, int status) {
		// Only the id is taken from the message, so the receipt gets its own new random packet id
		// from the Packet field initializer.
		MessageReceipt receipt = createReceipt(message.getId(), way, status);
		// the receipt goes back to where the message came from
		receipt.setFrom(message.getTo());
		receipt.setTo(message.getFrom());
		return receipt;
	}

	/**
	 * Leaves from and to null; writePeer then sends only a zero presence byte for each of them.
	 */
	public static MessageReceipt createReceipt(UUID messageId, int way, int status) {
		MessageReceipt receipt = new MessageReceipt();
		receipt.setMessageId(messageId);
		receipt.setWay(way);
		receipt.setStatus(status);
		return receipt;
	}

	public UUID getMessageId() {
		return messageId;
	}

	public void setMessageId(UUID messageId) {
		this.messageId = messageId;
	}

	public int getWay() {
		return way;
	}

	public void setWay(int way) {
		this.way = way;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public void encodeBody(PacketBuffer buffer) {
		// The UUID goes through writeUUID, so a null message id is sent as a single zero byte and
		// is decoded as null.
		buffer.writeUUID(messageId);
		buffer.writeInt(way);
		buffer.writeInt(status);
	}

	@Override
	public void decodeBody(PacketBuffer buffer) throws ProtocolException {
		messageId = buffer.readUUID();
		way = buffer.readInt();
		status = buffer.readInt();
	}
}
