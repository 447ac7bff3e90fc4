/*
 * Immutable description of one panel entry: the three values are fixed by the constructor and only
 * read back, so the fallback to the localised chat type label is left to whoever reads getValue.
 */
package com.garterex.oa.im.improvider;

import com.garterex.oa.im.imenum.ChatTypeEnum;

/**
 * One entry of the chat "more" panel: icon, optional label and the action it stands for.
 */
public class ItemInfo {

	private int drawableRes;
	/** label; when empty the localised name of the chat type is shown */
	private String value;
	private ChatTypeEnum chatType;

	public ItemInfo(int drawableRes, String value, ChatTypeEnum chatType) {
		this.drawableRes = drawableRes;
		this.value = value;
		this.chatType = chatType;
	}

	public int getDrawableRes() {
		return drawableRes;
	}

	public String getValue() {
		return value;
	}

	public ChatTypeEnum getChatType() {
		return chatType;
	}
}
