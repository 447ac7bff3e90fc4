/*
 * A predicate for send-and-wait; AmanboProductService uses it to match a reply by the request's
 * packet id.
 */
package com.garterex.im.client;

import com.garterex.im.protocol.packet.Packet;

/**
 * Selects the response packet a sender waits for.
 */
public interface PacketFilter {

	boolean accept(Packet packet);
}
