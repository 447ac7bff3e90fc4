package com.garterex.oa.im.recentchat.viewhandlers;

import com.garterex.oa.im.recentchat.RecentChatViewTemplate;

/**
 * Base of the recent chat row templates.
 */
public abstract class AbstractRecentChatTemplate implements RecentChatViewTemplate {
}
