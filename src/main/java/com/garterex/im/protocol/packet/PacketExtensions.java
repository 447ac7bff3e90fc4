/*
 * Holds the extensions of one packet by numeric id. Packet.encode iterates them through asMap
 * under the map's lock, and Packet.decode fills a fresh instance through addExtension.
 */
package com.garterex.im.protocol.packet;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extensions of one packet, keyed by extension id. Known ids: 2 reconnect, 3 account not
 * activated, 4 device id, 5 client info, 6 user session, 8 push.
 */
public class PacketExtensions implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Insertion order is the order encode writes the extensions in. Putting an id again keeps its
	 * original place.
	 */
	private final Map<Integer, PacketExtension> extensions = Collections.synchronizedMap(new LinkedHashMap<Integer, PacketExtension>());

	public void addExtension(int id, PacketExtension extension) {
		// Passing null removes the id, so the map never holds a null value.
		if (extension == null) {
			extensions.remove(id);
		} else {
			extensions.put(id, extension);
		}
	}

	public PacketExtension getExtension(int id) {
		return extensions.get(id);
	}

	Map<Integer, PacketExtension> asMap() {
		return extensions;
	}
}
