/*
 * Generic call packet whose body is only two ints, command type then command id, eight bytes in
 * all; the arguments and results listed above travel in attributes, not in this body. A reply is
 * matched to its request by packet id and command id, and its type separates success from error.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

/**
 * Request/response call. The client sends command type 0 with a command id and arguments in
 * attributes; the server replies with a Command of the same packet id and command id, type 1
 * (success, results in attributes) or 2 (error, string attribute 1 = message).
 * A streamed reply is several type 1 frames with byte attribute 0xffff = 1, the last one 0, each
 * carrying a piece of the data in bytes attribute 1.
 * <p>
 * Command ids: 202 create group, 203 add group members, 204 remove group member, 210 member
 * remark, 211 update group, 212 delete group, 255 RPC (string 1 function, string 2 JSON argument;
 * reply string 1 JSON), 401 query contact, 402 add contact, 403 delete contact, 406 products of a
 * supplier, 409 company of a user.
 */
public class Command extends Packet {

	private static final long serialVersionUID = 1L;

	/**
	 * No range check on decode: an unknown type is stored as read.
	 */
	private int commandType;
	/**
	 * Likewise, any command id decodes; dispatching on the id is left to the caller.
	 */
	private int commandId;

	public Command() {
		super(TYPE_COMMAND);
	}

	public int getCommandType() {
		return commandType;
	}

	public void setCommandType(int commandType) {
		this.commandType = commandType;
	}

	public int getCommandId() {
		return commandId;
	}

	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}

	@Override
	public void encodeBody(PacketBuffer buffer) {
		buffer.writeInt(commandType);
		buffer.writeInt(commandId);
	}

	@Override
	public void decodeBody(PacketBuffer buffer) throws ProtocolException {
		commandType = buffer.readInt();
		commandId = buffer.readInt();
	}
}
