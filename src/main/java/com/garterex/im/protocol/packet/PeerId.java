/*
 * Holds the immutable address of a packet end point as an id plus a component id. Both are
 * normalized so they are never null, which lets equals, hashCode and toString use them directly.
 * On the wire it is two strings, preceded by the presence byte that Packet writes.
 */
package com.garterex.im.protocol.packet;

import java.io.Serializable;

/**
 * Address of a packet end point: an id (user IM number, group id, ...) inside a component.
 * The empty component id means a plain user; other components are e.g. "groupchat.&lt;domain&gt;",
 * "cus-svc...", "zone", "bpm.&lt;domain&gt;".
 */
public class PeerId implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final String componentId;

	public PeerId(String id) {
		this(id, "");
	}

	public PeerId(String id, String componentId) {
		// A null id or component becomes "", so a peer decoded from null strings compares equal to
		// new PeerId("").
		this.id = id == null ? "" : id;
		this.componentId = componentId == null ? "" : componentId;
	}

	public String getId() {
		return id;
	}

	public String getComponentId() {
		return componentId;
	}

	void encode(PacketBuffer buffer) {
		buffer.writeString(id);
		buffer.writeString(componentId);
	}

	static PeerId decode(PacketBuffer buffer) throws com.garterex.im.protocol.ProtocolException {
		String id = buffer.readString();
		String componentId = buffer.readString();
		return new PeerId(id, componentId);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof PeerId)) {
			return false;
		}
		PeerId other = (PeerId) o;
		return id.equals(other.id) && componentId.equals(other.componentId);
	}

	@Override
	public int hashCode() {
		// Agrees with equals, because both use only the two normalized strings.
		return id.hashCode() * 31 + componentId.hashCode();
	}

	@Override
	public String toString() {
		// The plain id is shown for a user with an empty component; otherwise it is id@component,
		// for example "1001@zone".
		return componentId.length() == 0 ? id : id + "@" + componentId;
	}
}
