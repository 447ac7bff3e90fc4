/*
 * A template decides through accept whether it draws a row, and builds a fresh handler whenever
 * the adapter cannot reuse one.
 */
package com.garterex.oa.im.recentchat;

import android.app.Activity;

/**
 * Row kind of the recent chat list: which rows it takes and how to build their handlers.
 */
public interface RecentChatViewTemplate {

	RecentChatViewHandler newRecentChatViewHandler(Activity context, RecentChatAdapter recentChatAdapter);

	boolean accept(RecentChatInfo recentChatInfo);
}
