/*
 * Serializable pair of strings describing one enabled function, encoded id first, then name.
 */
package com.garterex.im.extension.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.PacketBuffer;

import java.io.Serializable;

/**
 * A function (feature) the server enables for the user, by id and name. Encoded as two strings.
 */
public class UserFunction implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void encode(PacketBuffer buffer) {
		buffer.writeString(id);
		buffer.writeString(name);
	}

	public void decode(PacketBuffer buffer) throws ProtocolException {
		// decode must read in the same order encode writes; otherwise id and name swap and every
		// following field shifts.
		id = buffer.readString();
		name = buffer.readString();
	}
}
