package com.garterex.oa.im.imenum;

/**
 * Send or transfer state of a chat message; stored in the database by name.
 */
public enum MessageSendStatusEnum {
	/** created, not handed to the connection yet */
	init,
	/** on its way to the server */
	Sending,
	/** the server has received it */
	SendSuccess_c2s,
	/** the receiving client has received it */
	SendSuccess_c2c,
	/** delivery failed */
	SendFail,
	/** cancelled by the user */
	cancel
}
