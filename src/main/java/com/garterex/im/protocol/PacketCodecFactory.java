/*
 * Turns Packet objects into length-prefixed frames and back for a MINA filter chain. Encoding
 * writes the packet type and body into one buffer and then prepends its length. Decoding waits
 * until a full frame has accumulated, strips the prefix, and lets ProviderManager pick the Packet
 * subclass by type. The static encodeFrame and decodeFrame also serve callers outside MINA.
 */
package com.garterex.im.protocol;

import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.ProviderManager;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * MINA codec of the IM connection. Used by the client and by a server alike.
 * <p>
 * Frame: {@code int length} (big-endian, number of bytes that follow), {@code short packetType}
 * (see the TYPE_ constants of {@link Packet}), then the packet as written by
 * {@link Packet#encode(PacketBuffer)}.
 */
public class PacketCodecFactory implements ProtocolCodecFactory {

	/** Frames longer than this are treated as a broken stream. */
	public static final int MAX_FRAME_LENGTH = 16 * 1024 * 1024;

	/**
	 * One encoder and one decoder serve every session: they hold no fields, and
	 * CumulativeProtocolDecoder keeps partial input per session itself.
	 */
	private final ProtocolEncoder encoder = new PacketEncoder();
	private final ProtocolDecoder decoder = new PacketDecoder();

	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return encoder;
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		return decoder;
	}

	/**
	 * A packet as one complete frame (length prefix included).
	 */
	public static byte[] encodeFrame(Packet packet) throws ProtocolException {
		PacketBuffer body = new PacketBuffer();
		body.writeShort(packet.getPacketType());
		packet.encode(body);
		byte[] bytes = body.toByteArray();
		PacketBuffer frame = new PacketBuffer();
		// The prefix counts the 2-byte type plus the body: a 6-byte body gives length 8 and a
		// 12-byte frame.
		frame.writeInt(bytes.length);
		return concat(frame.toByteArray(), bytes);
	}

	/**
	 * Reads the packet from a frame's content (without the length prefix).
	 */
	public static Packet decodeFrame(byte[] content) throws ProtocolException {
		PacketBuffer buffer = new PacketBuffer(content);
		// The type short must be read first, because it decides which Packet subclass decodes the
		// rest.
		int packetType = buffer.readShort();
		Packet packet = ProviderManager.getInstance().createPacket(packetType);
		packet.decode(buffer);
		return packet;
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] result = new byte[a.length + b.length];
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	private static class PacketEncoder extends ProtocolEncoderAdapter {

		@Override
		public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
			if (!(message instanceof Packet)) {
				throw new ProtocolException("Not a packet: " + message);
			}
			byte[] frame = encodeFrame((Packet) message);
			IoBuffer buffer = IoBuffer.wrap(frame);
			out.write(buffer);
		}
	}

	private static class PacketDecoder extends CumulativeProtocolDecoder {

		@Override
		protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
			if (in.remaining() < 4) {
				return false;
			}
			// Peeks at the length without moving the position, so returning false below leaves the
			// prefix in place for the next attempt.
			int length = in.getInt(in.position());
			// At least 2 bytes are needed for the packet type; any length outside
			// 2..MAX_FRAME_LENGTH is rejected with an exception.
			if (length < 2 || length > MAX_FRAME_LENGTH) {
				throw new ProtocolException("Invalid frame length " + length);
			}
			// Example: length 10 needs 14 buffered bytes; with fewer, decoding waits for more
			// input.
			if (in.remaining() < 4 + length) {
				return false;
			}
			in.getInt();
			byte[] content = new byte[length];
			in.get(content);
			out.write(decodeFrame(content));
			// Returning true lets the cumulative decoder call again for further frames already in
			// the buffer.
			return true;
		}
	}
}
