/*
 * Holds the three link kinds, with no fields or methods.
 */
package com.garterex.oa.enums;

/**
 * Kind of link found in a tapped chat text.
 */
public enum ImMsgClickPopItemType {
	PHONE, EMAIL, WEBSIT
}
