/*
 * Declares three group kind constants, compared and stored by name.
 */
package com.garterex.oa.im.imenum;

/**
 * Group kinds as stored in MyGroup.type: D department group, G ordinary group, P private group.
 */
public enum GroupChatEnum {
	D, G, P
}
