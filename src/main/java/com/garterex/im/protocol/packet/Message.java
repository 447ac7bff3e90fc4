/*
 * Chat message with a fixed body of two int codes, the body string and an 8-byte arrival time.
 * Besides the wire path, toByteArray and fromBytes give a storage form: the packet's full encode
 * output without the frame's length or type prefix. Both must therefore stay in step with
 * encodeBody and decodeBody.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

/**
 * A chat message.
 * <p>
 * Message type: 0 one-to-one, 1 group or service chat, 2 system message. Business type: 0 text,
 * 1/2 location, 30 link, 31 file (picture, voice or other file). Details travel in attributes,
 * e.g. string 1 = sender IM number in group chats; for files 255 name, 256 size, 257 MIME type,
 * 258 file id, int 254 voice seconds, bytes 259 thumbnail; for locations int 13 latitude,
 * int 11 longitude, string 12 address.
 * <p>
 * The arrived time is set by the server (milliseconds since the epoch) when it delivers the
 * message.
 */
public class Message extends Packet {

	private static final long serialVersionUID = 1L;

	private int messageType;
	private int businessType;
	private String messageBody;
	/**
	 * 0 on a freshly built message, since nothing in this class sets it except the setter and
	 * decodeBody.
	 */
	private long arrivedTime;

	public Message() {
		super(TYPE_MESSAGE);
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getBusinessType() {
		return businessType;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}

	public long getArrivedTime() {
		return arrivedTime;
	}

	public void setArrivedTime(long arrivedTime) {
		this.arrivedTime = arrivedTime;
	}

	@Override
	public void encodeBody(PacketBuffer buffer) {
		buffer.writeInt(messageType);
		buffer.writeInt(businessType);
		buffer.writeString(messageBody);
		buffer.writeLong(arrivedTime);
	}

	@Override
	public void decodeBody(PacketBuffer buffer) throws ProtocolException {
		messageType = buffer.readInt();
		businessType = buffer.readInt();
		messageBody = buffer.readString();
		arrivedTime = buffer.readLong();
	}

	/**
	 * The whole message (header, attributes and body, without the frame) as stored in the local
	 * database.
	 */
	public byte[] toByteArray() throws ProtocolException {
		PacketBuffer buffer = new PacketBuffer();
		// Calls encode, not encodeBody, so the stored bytes hold more than the four body fields.
		encode(buffer);
		return buffer.toByteArray();
	}

	/**
	 * Reads a message written by {@link #toByteArray()}.
	 */
	public static Message fromBytes(byte[] data) throws ProtocolException {
		// Null input is rejected up front with a ProtocolException, the same error type as a
		// decode failure.
		if (data == null) {
			throw new ProtocolException("No message data");
		}
		Message message = new Message();
		// Decoding expects exactly toByteArray's layout; bytes from encodeFrame start with the
		// length and type and would be misread.
		message.decode(new PacketBuffer(data));
		return message;
	}
}
