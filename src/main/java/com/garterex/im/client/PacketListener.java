/*
 * Calls arrive on the connection's I/O thread, so work done inside processPacket holds up the
 * handling of the packets behind it.
 */
package com.garterex.im.client;

import com.garterex.im.protocol.packet.Packet;

/**
 * Receives every packet that arrives on a connection (called on the connection's I/O thread).
 */
public interface PacketListener {

	void processPacket(ImConnection connection, Packet packet);
}
