/*
 * Holds an ordered set of recent-chat view templates and maps each RecentChatInfo to the index of
 * the first template that accepts it, and that index serves as its view type.
 */
package com.garterex.oa.im.recentchat;

import com.garterex.oa.im.recentchat.viewhandlers.recentchatviewtemplate.GroupRecentChatTemplate;
import com.garterex.oa.im.recentchat.viewhandlers.recentchatviewtemplate.SingleRecentChatTemplate;
import com.garterex.oa.im.recentchat.viewhandlers.recentchatviewtemplate.SystemBoxRecentChatTemplate;

public class RecentTemplates {
    /**
     * recentChatView 集合
     */
    private RecentChatViewTemplate[] recentChatViewTemplates = null;

    public RecentTemplates() {
        // The array order defines the type numbers 0, 1 and 2; reordering or inserting changes
        // both the numbers and which template claims an entry that more than one would accept.
        recentChatViewTemplates = new RecentChatViewTemplate[]{
                new SingleRecentChatTemplate(),// 0单聊消息
                new GroupRecentChatTemplate(),//1群聊消息
                new SystemBoxRecentChatTemplate(),
        };
    }

    /**
     * 获取模板数量
     */
    public int getCount() {
        // Every index returned by getRecentChatViewType is below this count.
        return recentChatViewTemplates.length;
    }

    /*
     * (non-Javadoc)
     * 获取RecentChatView类型
     */
    public int getRecentChatViewType(RecentChatInfo recentChatInfo) {
        // The first match wins; -1 means no template accepts the info, and
        // getRecentChatViewTemplate turns that into null.
        for (int i = 0; i < recentChatViewTemplates.length; i++)
            if (recentChatViewTemplates[i].accept(recentChatInfo))
                return i;
        return -1;
    }

    public RecentChatViewTemplate getRecentChatViewTemplate(RecentChatInfo recentChatInfo) {
        int index = getRecentChatViewType(recentChatInfo);
        if (index == -1)
            return null;
        else
            return recentChatViewTemplates[index];
    }
}
