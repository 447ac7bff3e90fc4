package com.garterex.oa.im.imconnectionservice.notification;

/**
 * Connection states shown in the banner of the recent chat screen.
 */
public enum ConnectionStateEnum {
	/** signed in */
	connect,
	/** no connection to the server */
	disConnect,
	/** wrong user name or password */
	auth_fail,
	/** the account signed in on another device */
	duplicate_login,
	/** client and server protocols do not match */
	inCompatible,
	/** the server is under maintenance */
	auth_fail_maintenance,
	/** the client version is too old */
	auth_fail_low_ver
}
