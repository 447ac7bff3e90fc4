package com.garterex.oa.model;

import com.garterex.oa.enums.ImMsgClickPopItemType;

/**
 * A phone number, email address or web address found in a tapped chat text.
 */
public class ImMsgClickPopItem {

	/** kind of the found text */
	public ImMsgClickPopItemType type;

	/** the found text */
	public String content;
}
