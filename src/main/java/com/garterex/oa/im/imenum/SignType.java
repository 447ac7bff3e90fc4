/*
 * Two plain constants marking a record as sign-in or sign-out.
 */
package com.garterex.oa.im.imenum;

/**
 * Kind of a SignInOut record, stored by name in the signType column.
 */
public enum SignType {
	signIn, signOut
}
