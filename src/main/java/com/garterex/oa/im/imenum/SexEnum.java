/*
 * Two plain constants without fields; Male has ordinal 0, Female 1.
 */
package com.garterex.oa.im.imenum;

/**
 * Sex of a user; the names match the values SexUtil translates.
 */
public enum SexEnum {
	Male, Female
}
