/*
 * Sets the contract for optional data attached to a packet under a numeric id: it writes its own
 * fields into a separate buffer and reads them back from that buffer.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.io.Serializable;

/**
 * Optional data attached to a packet under a numeric extension id (see {@link PacketExtensions}).
 * Implementations need a public no-argument constructor so that {@link ProviderManager} can create
 * them when decoding.
 */
public interface PacketExtension extends Serializable {

	void encode(PacketBuffer buffer);

	void decode(PacketBuffer buffer) throws ProtocolException;
}
