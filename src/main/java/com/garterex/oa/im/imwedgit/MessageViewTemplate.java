/*
 * accept decides whether a message at a given position belongs to this row kind, and
 * newMessageViewHandler builds a fresh handler for such rows.
 */
package com.garterex.oa.im.imwedgit;

import com.garterex.oa.im.improvider.ImMessage;

/**
 * Row kind of the chat list: which messages it takes and how to build their handlers.
 */
public interface MessageViewTemplate {

	MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter);

	boolean accept(ImMessage message, int position, ChatMessageAdapter adapter);
}
