/*
 * Wraps a MINA IoBuffer as a one-way big-endian codec: a new buffer is written and then read, and
 * a wrapped byte array is only read. The writing flag holds the mode. The first read, the need
 * check or getBuffer flips it once, and after that every write throws IllegalStateException. Every
 * read first checks that enough bytes remain and reports a shortfall as ProtocolException instead
 * of a buffer underflow. The nullable encodings use either a −1 length or count, or a leading
 * presence byte.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.nio.BufferUnderflowException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Big-endian read/write buffer used for packet bodies and for the binary values carried in
 * byte-array attributes (group info, members, companies, contacts).
 * <p>
 * A buffer made with {@code new PacketBuffer()} is written first; the first read, or
 * {@link #getBuffer()}, flips it for reading. A buffer made from bytes is read only.
 * <p>
 * Encodings: strings and byte arrays are an int length (-1 for null) followed by the bytes
 * (strings as UTF-8); a UUID is a presence byte (0/1) followed by the two longs; a boolean is one
 * byte; a string array is an int count (-1 for null) followed by the strings.
 */
public class PacketBuffer {

	private IoBuffer buffer;
	/**
	 * True only between construction with no arguments and the first flip, and it never returns to
	 * true.
	 */
	private boolean writing;

	public PacketBuffer() {
		// Starts at 256 bytes and grows on demand, so callers need not size it in advance.
		buffer = IoBuffer.allocate(256).setAutoExpand(true);
		writing = true;
	}

	public PacketBuffer(byte[] data) {
		// A null array is treated as empty, so any read on it fails with "truncated" instead of a
		// NullPointerException.
		buffer = IoBuffer.wrap(data == null ? new byte[0] : data);
		writing = false;
	}

	/**
	 * The underlying buffer, flipped so that position..limit holds the written bytes.
	 */
	public IoBuffer getBuffer() {
		toReadMode();
		return buffer;
	}

	/**
	 * All written bytes (or, for a buffer being read, the bytes not read yet); the position is not
	 * moved.
	 */
	public byte[] toByteArray() {
		// Works on a duplicate, so the real position and mode are left alone; in writing mode only
		// the duplicate is flipped, and more writes stay possible.
		IoBuffer dup = buffer.duplicate();
		if (writing) {
			dup.flip();
		}
		byte[] bytes = new byte[dup.remaining()];
		dup.get(bytes);
		return bytes;
	}

	private void toReadMode() {
		if (writing) {
			// flip sets the limit to the bytes written so far and the position to 0, which makes
			// every written byte readable from the start.
			buffer.flip();
			writing = false;
		}
	}

	private void checkWrite() {
		if (!writing) {
			throw new IllegalStateException("PacketBuffer is in read mode");
		}
	}

	/**
	 * It switches to read mode first, so a freshly written buffer can be read back without an
	 * explicit flip. A negative n, such as a corrupt length, is rejected here as well.
	 */
	private void need(int n) throws ProtocolException {
		toReadMode();
		if (n < 0 || buffer.remaining() < n) {
			throw new ProtocolException("Packet data truncated: need " + n + " bytes, have " + buffer.remaining());
		}
	}

	// ---- write ----

	public PacketBuffer writeByte(int value) {
		checkWrite();
		buffer.put((byte) value);
		return this;
	}

	public PacketBuffer writeBoolean(boolean value) {
		return writeByte(value ? 1 : 0);
	}

	public PacketBuffer writeShort(int value) {
		checkWrite();
		// Only the low 16 bits are kept, so 70000 is written as 4464.
		buffer.putShort((short) value);
		return this;
	}

	public PacketBuffer writeInt(int value) {
		checkWrite();
		buffer.putInt(value);
		return this;
	}

	public PacketBuffer writeLong(long value) {
		checkWrite();
		buffer.putLong(value);
		return this;
	}

	public PacketBuffer writeBytes(byte[] value) {
		checkWrite();
		if (value == null) {
			// The length −1 marks null, so a null array and an empty array stay different after a
			// round trip.
			buffer.putInt(-1);
		} else {
			buffer.putInt(value.length);
			buffer.put(value);
		}
		return this;
	}

	public PacketBuffer writeString(String value) {
		return writeBytes(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
	}

	public PacketBuffer writeStringArray(String[] values) {
		checkWrite();
		if (values == null) {
			buffer.putInt(-1);
		} else {
			buffer.putInt(values.length);
			for (String value : values) {
				// A null element is written through writeBytes as length −1, and readString
				// returns it as null.
				writeString(value);
			}
		}
		return this;
	}

	public PacketBuffer writeUUID(UUID value) {
		checkWrite();
		if (value == null) {
			// Only one byte for null; a present UUID takes 17 bytes.
			buffer.put((byte) 0);
		} else {
			buffer.put((byte) 1);
			buffer.putLong(value.getMostSignificantBits());
			buffer.putLong(value.getLeastSignificantBits());
		}
		return this;
	}

	/** A nullable Long: presence byte, then the value. */
	public PacketBuffer writeNullableLong(Long value) {
		writeBoolean(value != null);
		if (value != null) {
			writeLong(value);
		}
		return this;
	}

	/** A nullable Integer: presence byte, then the value. */
	public PacketBuffer writeNullableInt(Integer value) {
		writeBoolean(value != null);
		if (value != null) {
			writeInt(value);
		}
		return this;
	}

	// ---- read ----

	public byte readByte() throws ProtocolException {
		need(1);
		return buffer.get();
	}

	public boolean readBoolean() throws ProtocolException {
		return readByte() != 0;
	}

	public short readShort() throws ProtocolException {
		need(2);
		return buffer.getShort();
	}

	public int readInt() throws ProtocolException {
		need(4);
		return buffer.getInt();
	}

	public long readLong() throws ProtocolException {
		need(8);
		return buffer.getLong();
	}

	public byte[] readBytes() throws ProtocolException {
		int length = readInt();
		// Other negative lengths fall through to need, which rejects them.
		if (length == -1) {
			return null;
		}
		need(length);
		byte[] bytes = new byte[length];
		try {
			buffer.get(bytes);
		} catch (BufferUnderflowException e) {
			throw new ProtocolException("Packet data truncated", e);
		}
		return bytes;
	}

	public String readString() throws ProtocolException {
		byte[] bytes = readBytes();
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	public String[] readStringArray() throws ProtocolException {
		int count = readInt();
		if (count == -1) {
			return null;
		}
		// Every element needs at least its 4-byte length, so a count above remaining/4 cannot fit.
		// For example, 20 bytes left allow at most 5 elements. The check runs before the array is
		// allocated, so a corrupt count cannot force a huge allocation.
		if (count < 0 || count > buffer.remaining() / 4) {
			throw new ProtocolException("Invalid array length " + count);
		}
		String[] values = new String[count];
		for (int i = 0; i < count; i++) {
			values[i] = readString();
		}
		return values;
	}

	public UUID readUUID() throws ProtocolException {
		// A zero presence byte means null, and no further bytes are consumed.
		if (!readBoolean()) {
			return null;
		}
		long most = readLong();
		long least = readLong();
		return new UUID(most, least);
	}

	public Long readNullableLong() throws ProtocolException {
		return readBoolean() ? Long.valueOf(readLong()) : null;
	}

	public Integer readNullableInt() throws ProtocolException {
		return readBoolean() ? Integer.valueOf(readInt()) : null;
	}
}
