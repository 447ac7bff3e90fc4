/*
 * Contract for one chat row. The handler owns the row view, fills it with bindMessage the first
 * time and rebindMessage when the row is reused, and drops its listeners in destroy.
 */
package com.garterex.oa.im.imwedgit;

import android.view.View;

import com.garterex.oa.im.improvider.ImMessage;

/**
 * The view of one chat row; ChatMessageAdapter keeps it as the row's tag and reuses it for rows
 * of the same template.
 */
public interface MessageViewHandler {

	View getView();

	/** Shows the message at this position in a new row. */
	void bindMessage(ImMessage message, int position, ChatMessageAdapter adapter);

	/** Shows another message in a recycled row. */
	void rebindMessage(ImMessage message, int position, ChatMessageAdapter adapter);

	/** Releases listeners when the chat closes. */
	void destroy();
}
