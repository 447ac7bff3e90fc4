/*
 * Keeps one shared registry of RecentChatViewRefresher listeners and an adapter. A change to one
 * conversation, keyed by owner and source component, goes to the first listener that accepts it,
 * or else to the adapter so it can insert a new entry. resetAllRecentView instead rebuilds the
 * adapter's whole list from RecentChatService.
 */
package com.garterex.oa.im.recentchat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentChatViewRefreshers {

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares the same
     * listener list and adapter.
     */
    private static RecentChatViewRefreshers recentChatViewRefreshers = null;

    /**
     * 线程安全的list
     */
    private List<RecentChatViewRefresher> recentChatViewRefresherList = Collections.synchronizedList(new ArrayList<RecentChatViewRefresher>());

    private RecentChatAdapter recentChatAdapter = null;

    public static RecentChatViewRefreshers getInstance() {
        if (recentChatViewRefreshers == null) {
            recentChatViewRefreshers = new RecentChatViewRefreshers();
        }
        return recentChatViewRefreshers;
    }

    public void setRecentChatAdapter(RecentChatAdapter recentChatAdapter) {
        this.recentChatAdapter = recentChatAdapter;
    }

    /**
     * Duplicates, as judged by contains, are ignored, so a refresher registered twice is notified
     * only once.
     */
    public void addRecentChatViewRefresher(RecentChatViewRefresher recentChatViewRefresher) {
        if (!recentChatViewRefresherList.contains(recentChatViewRefresher))
            recentChatViewRefresherList.add(recentChatViewRefresher);
    }

    public void removeRecentChatViewRefresher(RecentChatViewRefresher recentChatViewRefresher) {
        if (recentChatViewRefresherList.contains(recentChatViewRefresher))
            recentChatViewRefresherList.remove(recentChatViewRefresher);
    }

    public void fireRecentChatViewRefreshed(String msgOwn, String msgFromComponentId) {
        // Without both keys no conversation can be matched, so the call does nothing.
        if (msgOwn == null || msgFromComponentId == null) {
            return;
        }

        boolean isFired = false;
        for (RecentChatViewRefresher recentChatViewRefresher : recentChatViewRefresherList) {
            if (recentChatViewRefresher != null && recentChatViewRefresher.accept(msgOwn, msgFromComponentId)) {
                recentChatViewRefresher.refreshItemView(msgOwn, msgFromComponentId);
                isFired = true;
                // Stops at the first accepting refresher; later refreshers are not asked.
                break;
            }
        }

        // When no refresher claims the change, the conversation is treated as not yet shown and
        // the adapter adds it; without an adapter the change is dropped.
        if (!isFired) {
            if (recentChatAdapter == null) {
                return;
            } else {
                recentChatAdapter.addLatestChatInfo(msgOwn, msgFromComponentId);
            }
        }
    }

    public void resetAllRecentView(Context context) {
        if (recentChatAdapter == null) {
            return;
        }
        RecentChatService recentChatService = RecentChatService.newInstance(context);
        List<RecentChatInfo> recentChatInfos = recentChatService.getRecentChatInfos();
        // The adapter's own list is cleared and refilled in place rather than replaced, then
        // notifyDataSetChanged redraws it.
        recentChatAdapter.getRecentChatInfos().clear();
        recentChatAdapter.getRecentChatInfos().addAll(recentChatInfos);
        recentChatAdapter.notifyDataSetChanged();
    }
}
