package com.garterex.oa.im.imconnectionservice;

import android.widget.ImageView;

import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;

/**
 * Chat row that may show the sender's icon next to the bubble.
 */
public interface RightIconHandler {

	/** Whether the row shows the sender icon. */
	boolean isShowSender();

	/** Loads the sender icon of the message into the given view. */
	void getSenderIcon(ImMessage message, int position, ChatMessageAdapter adapter, ImageView icon);
}
