/*
 * Serializable group record with a counted member list, coded field by field in the order the
 * class comment gives. Decoding checks the type byte against GroupType and caps the member count
 * before allocating, throwing ProtocolException on bad values. The members array is never null: it
 * starts empty and the setter replaces null with an empty array.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.io.Serializable;

/**
 * A group with its members, as sent in bytes attribute 1 of the group commands.
 * Encoded as: string id, string name, string remark, string adminId, int groupSize,
 * byte type (GroupType ordinal, -1 for none), int memberCount, members.
 */
public class GroupInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String remark;
	private String adminId;
	private int groupSize;
	private GroupType type;
	private GroupMember[] members = new GroupMember[0];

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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAdminId() {
		return adminId;
	}

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	public int getGroupSize() {
		return groupSize;
	}

	public void setGroupSize(int groupSize) {
		this.groupSize = groupSize;
	}

	public GroupType getType() {
		return type;
	}

	public void setType(GroupType type) {
		this.type = type;
	}

	public GroupMember[] getMembers() {
		return members;
	}

	public void setMembers(GroupMember[] members) {
		this.members = members == null ? new GroupMember[0] : members;
	}

	public void encode(PacketBuffer buffer) {
		buffer.writeString(id);
		buffer.writeString(name);
		buffer.writeString(remark);
		buffer.writeString(adminId);
		buffer.writeInt(groupSize);
		// A missing type is written as -1, which decode turns back into null.
		buffer.writeByte(type == null ? -1 : type.ordinal());
		buffer.writeInt(members.length);
		for (GroupMember member : members) {
			member.encode(buffer);
		}
	}

	public void decode(PacketBuffer buffer) throws ProtocolException {
		id = buffer.readString();
		name = buffer.readString();
		remark = buffer.readString();
		adminId = buffer.readString();
		groupSize = buffer.readInt();
		int typeCode = buffer.readByte();
		// Accepts -1 through values().length - 1; with three group types, codes -1, 0, 1 and 2
		// pass and 3 is rejected.
		if (typeCode < -1 || typeCode >= GroupType.values().length) {
			throw new ProtocolException("Unknown group type " + typeCode);
		}
		// Example: code 1 gives E and code -1 gives null.
		type = typeCode == -1 ? null : GroupType.values()[typeCode];
		int count = buffer.readInt();
		// Same count guard as for user functions: negative counts fail, and with 80 bytes
		// remaining at most 20 members are accepted.
		if (count < 0 || count > buffer.getBuffer().remaining() / 4) {
			throw new ProtocolException("Invalid member count " + count);
		}
		members = new GroupMember[count];
		for (int i = 0; i < count; i++) {
			members[i] = new GroupMember();
			members[i].decode(buffer);
		}
	}
}
