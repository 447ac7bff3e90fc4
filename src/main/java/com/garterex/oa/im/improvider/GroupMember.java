/*
 * Immutable pair fixed by the constructor; neither value is checked, so both may be null.
 */
package com.garterex.oa.im.improvider;

/**
 * A group member as listed to the group chat screens: IM number and display name.
 */
public class GroupMember {

	private String id;
	private String name;

	public GroupMember(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
