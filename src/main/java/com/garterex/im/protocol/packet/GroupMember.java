/*
 * One group member as three strings, encoded as id, nickName, groupRemark and decoded in the same
 * order. Decoders use the no-argument constructor before calling decode; the two-argument
 * constructor leaves groupRemark null.
 */
package com.garterex.im.protocol.packet;

import com.garterex.im.protocol.ProtocolException;

import java.io.Serializable;

/**
 * A member of a group: IM number, nick name and the remark the group gives the member.
 * Encoded as three strings.
 */
public class GroupMember implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String nickName;
	private String groupRemark;

	public GroupMember() {
	}

	public GroupMember(String id, String nickName) {
		this.id = id;
		this.nickName = nickName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getGroupRemark() {
		return groupRemark;
	}

	public void setGroupRemark(String groupRemark) {
		this.groupRemark = groupRemark;
	}

	public void encode(PacketBuffer buffer) {
		buffer.writeString(id);
		buffer.writeString(nickName);
		buffer.writeString(groupRemark);
	}

	/**
	 * Order must mirror encode: GroupInfo reads members back to back from one buffer, so a slip
	 * shifts every later member.
	 */
	public void decode(PacketBuffer buffer) throws ProtocolException {
		id = buffer.readString();
		nickName = buffer.readString();
		groupRemark = buffer.readString();
	}
}
