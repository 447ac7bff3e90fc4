/*
 * Defines the common packet header shared by every packet type and the typed attribute store.
 * encode writes the id, the two peers, the extensions and the attributes, and only then calls the
 * subclass's encodeBody; decode reads them back in the same order and finally calls decodeBody.
 * Both walk a single PacketBuffer, so a field added on one side and not the other shifts every
 * later read. Decoding looks up extension classes in the ProviderManager singleton.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Base of every packet on the IM connection.
 * <p>
 * Every packet carries an id (a random UUID; replies to a Command reuse the request id), a from
 * and a to address, numbered extensions and numbered typed attributes. Subclasses add their own
 * fields in {@link #encodeBody(PacketBuffer)} / {@link #decodeBody(PacketBuffer)}.
 * <p>
 * Body layout (see {@link com.garterex.im.protocol.PacketCodecFactory} for the frame):
 * <pre>
 * uuid id, peer from, peer to            (peer = presence byte, string id, string componentId)
 * short extensionCount, { short extId, bytes extData }*
 * short attributeCount, { int key, byte tag, value }*   (tag 1 byte, 2 short, 3 int, 4 long, 5 string, 6 bytes)
 * subclass fields
 * </pre>
 */
public abstract class Packet implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int TYPE_HANDSHAKE = 1;
	public static final int TYPE_CLIENT_AUTHENTICATE = 2;
	public static final int TYPE_AUTHENTICATE_SUCCESS = 3;
	public static final int TYPE_AUTHENTICATE_FAILED = 4;
	public static final int TYPE_PING = 5;
	public static final int TYPE_SERVER_TIME = 6;
	public static final int TYPE_SET_MESSAGE_RECEIVER_READY = 7;
	public static final int TYPE_MESSAGE = 10;
	public static final int TYPE_MESSAGE_RECEIPT = 11;
	public static final int TYPE_NOTIFICATION = 12;
	public static final int TYPE_NOTIFICATION_RECEIPT = 13;
	public static final int TYPE_COMMAND = 14;
	public static final int TYPE_START_UPLOAD_FILE_TRANSFER = 20;
	public static final int TYPE_START_UPLOAD_FILE_TRANSFER_RESULT = 21;
	public static final int TYPE_START_DOWNLOAD_FILE_TRANSFER = 22;
	public static final int TYPE_START_DOWNLOAD_FILE_TRANSFER_RESULT = 23;
	public static final int TYPE_PUSH_MESSAGE = 30;

	/**
	 * These tag bytes are written on the wire before each attribute value, so encode and decode
	 * must keep the same numbering.
	 */
	private static final byte ATTR_BYTE = 1;
	private static final byte ATTR_SHORT = 2;
	private static final byte ATTR_INT = 3;
	private static final byte ATTR_LONG = 4;
	private static final byte ATTR_STRING = 5;
	private static final byte ATTR_BYTES = 6;

	private final int packetType;
	/**
	 * Each new instance gets a fresh random id; decode overwrites it with the id read from the
	 * wire.
	 */
	private UUID id = UUID.randomUUID();
	private PeerId from;
	private PeerId to;
	/**
	 * Not final, because decode swaps in a new container instead of clearing the old one.
	 */
	private PacketExtensions packetExtensions = new PacketExtensions();
	/**
	 * The TreeMap makes encode emit attributes in ascending key order. The synchronized wrapper
	 * guards single calls only, so iteration in encode takes the map's lock explicitly.
	 */
	private final Map<Integer, Object> attributes = Collections.synchronizedMap(new TreeMap<Integer, Object>());

	protected Packet(int packetType) {
		this.packetType = packetType;
	}

	public int getPacketType() {
		return packetType;
	}

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public PeerId getFrom() {
		return from;
	}

	public void setFrom(PeerId from) {
		this.from = from;
	}

	public PeerId getTo() {
		return to;
	}

	public void setTo(PeerId to) {
		this.to = to;
	}

	public PacketExtensions getPacketExtensions() {
		return packetExtensions;
	}

	// ---- attributes ----
	// Values keep their type; a getter of another numeric type converts, and numbers and numeric
	// strings convert into each other, so a size sent as a string can be read as a Long.

	private void putAttribute(int key, Object value) {
		// A null value deletes the key, so the map never holds null and every stored value has one
		// of the six tagged types.
		if (value == null) {
			attributes.remove(key);
		} else {
			attributes.put(key, value);
		}
	}

	public void setByteAttribute(int key, Byte value) {
		putAttribute(key, value);
	}

	public void setShortAttribute(int key, Short value) {
		putAttribute(key, value);
	}

	public void setIntAttribute(int key, Integer value) {
		putAttribute(key, value);
	}

	public void setLongAttribute(int key, Long value) {
		putAttribute(key, value);
	}

	public void setStringAttribute(int key, String value) {
		putAttribute(key, value);
	}

	public void setByteArrayAttribute(int key, byte[] value) {
		putAttribute(key, value);
	}

	public String getStringAttribute(int key) {
		Object value = attributes.get(key);
		// A stored byte array is neither a String nor a Number and so yields null here.
		if (value instanceof String) {
			return (String) value;
		}
		// A number is turned into text, so an int 42 set with setIntAttribute reads back here as
		// "42".
		if (value instanceof Number) {
			return value.toString();
		}
		return null;
	}

	public byte[] getByteArrayAttribute(int key) {
		Object value = attributes.get(key);
		return value instanceof byte[] ? (byte[]) value : null;
	}

	public Byte getByteAttribute(int key) {
		// The value is narrowed from a long, so a stored Integer 300 comes back as the Byte 44
		// (300 − 256), and out-of-range values wrap rather than fail.
		Long value = toLong(attributes.get(key));
		return value == null ? null : Byte.valueOf(value.byteValue());
	}

	public Short getShortAttribute(int key) {
		Long value = toLong(attributes.get(key));
		return value == null ? null : Short.valueOf(value.shortValue());
	}

	public Integer getIntAttribute(int key) {
		Long value = toLong(attributes.get(key));
		return value == null ? null : Integer.valueOf(value.intValue());
	}

	public Long getLongAttribute(int key) {
		return toLong(attributes.get(key));
	}

	/**
	 * Surrounding spaces are trimmed, so the string " 1024 " becomes 1024L. A non-numeric string,
	 * a byte array or a missing key gives null.
	 */
	private static Long toLong(Object value) {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		if (value instanceof String) {
			try {
				return Long.valueOf(((String) value).trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	// ---- encoding ----

	public final void encode(PacketBuffer buffer) throws ProtocolException {
		// This order (id, from, to, extensions, attributes, body) must mirror decode exactly,
		// because the wire carries no field names.
		buffer.writeUUID(id);
		writePeer(buffer, from);
		writePeer(buffer, to);

		Map<Integer, PacketExtension> extensions = packetExtensions.asMap();
		// The map from asMap is the synchronized wrapper itself, and iterating it needs its lock
		// so that a concurrent addExtension cannot change it mid-loop.
		synchronized (extensions) {
			buffer.writeShort(extensions.size());
			for (Map.Entry<Integer, PacketExtension> e : extensions.entrySet()) {
				// Each extension is encoded into its own buffer and written as a length-prefixed
				// byte array. This lets a reader skip the whole extension when it has no class for
				// its id.
				PacketBuffer extBuffer = new PacketBuffer();
				e.getValue().encode(extBuffer);
				buffer.writeShort(e.getKey());
				buffer.writeBytes(extBuffer.toByteArray());
			}
		}

		synchronized (attributes) {
			buffer.writeShort(attributes.size());
			for (Map.Entry<Integer, Object> e : attributes.entrySet()) {
				buffer.writeInt(e.getKey());
				Object value = e.getValue();
				if (value instanceof Byte) {
					buffer.writeByte(ATTR_BYTE).writeByte((Byte) value);
				} else if (value instanceof Short) {
					buffer.writeByte(ATTR_SHORT).writeShort((Short) value);
				} else if (value instanceof Integer) {
					buffer.writeByte(ATTR_INT).writeInt((Integer) value);
				} else if (value instanceof Long) {
					buffer.writeByte(ATTR_LONG).writeLong((Long) value);
				} else if (value instanceof String) {
					buffer.writeByte(ATTR_STRING).writeString((String) value);
				} else if (value instanceof byte[]) {
					buffer.writeByte(ATTR_BYTES).writeBytes((byte[]) value);
				} else {
					// Thrown after some attributes are already written, so the outer buffer holds
					// a partial packet.
					throw new ProtocolException("Unsupported attribute value " + value.getClass());
				}
			}
		}

		encodeBody(buffer);
	}

	public final void decode(PacketBuffer buffer) throws ProtocolException {
		id = buffer.readUUID();
		from = readPeer(buffer);
		to = readPeer(buffer);

		// A fresh container is used, so no extension from an earlier decode or from the
		// constructor survives.
		packetExtensions = new PacketExtensions();
		int extensionCount = buffer.readShort();
		for (int i = 0; i < extensionCount; i++) {
			int extId = buffer.readShort();
			byte[] data = buffer.readBytes();
			PacketExtension extension = ProviderManager.getInstance().createPacketExtension(extId);
			// An extension nobody registered is skipped.
			if (extension != null) {
				extension.decode(new PacketBuffer(data));
				packetExtensions.addExtension(extId, extension);
			}
		}

		// Any attributes set before decoding are dropped, so the packet holds only what was on the
		// wire.
		attributes.clear();
		// The mask reads the count as unsigned. For example, 40000 attributes are written as the
		// short −25536 and are read back as 40000.
		int attributeCount = buffer.readShort() & 0xffff;
		for (int i = 0; i < attributeCount; i++) {
			int key = buffer.readInt();
			byte tag = buffer.readByte();
			switch (tag) {
			case ATTR_BYTE:
				attributes.put(key, buffer.readByte());
				break;
			case ATTR_SHORT:
				attributes.put(key, buffer.readShort());
				break;
			case ATTR_INT:
				attributes.put(key, buffer.readInt());
				break;
			case ATTR_LONG:
				attributes.put(key, buffer.readLong());
				break;
			case ATTR_STRING:
				// A string or byte array written as null (length −1) reads back as null, and
				// putAttribute then leaves the key absent instead of storing null.
				putAttribute(key, buffer.readString());
				break;
			case ATTR_BYTES:
				putAttribute(key, buffer.readBytes());
				break;
			default:
				// An unknown tag stops decoding, because the length of its value cannot be known
				// and the rest of the buffer cannot be parsed.
				throw new ProtocolException("Unknown attribute tag " + tag);
			}
		}

		decodeBody(buffer);
	}

	/** Writes the fields of the subclass; nothing for packets without own fields. */
	public void encodeBody(PacketBuffer buffer) throws ProtocolException {
	}

	/** Reads the fields written by {@link #encodeBody(PacketBuffer)}. */
	public void decodeBody(PacketBuffer buffer) throws ProtocolException {
	}

	private static void writePeer(PacketBuffer buffer, PeerId peer) {
		// The presence byte lets a null peer be sent; readPeer then returns null instead of an
		// empty PeerId.
		buffer.writeBoolean(peer != null);
		if (peer != null) {
			peer.encode(buffer);
		}
	}

	private static PeerId readPeer(PacketBuffer buffer) throws ProtocolException {
		return buffer.readBoolean() ? PeerId.decode(buffer) : null;
	}

	@Override
	public String toString() {
		// Lists only the attribute keys, not their values.
		return getClass().getSimpleName() + "[id=" + id + ", from=" + from + ", to=" + to + ", attributes=" + attributes.keySet() + "]";
	}
}
