/*
 * Loads the recent-conversation list for the chat screen from the recent_chat content provider and
 * turns each row into a RecentChatInfo that carries its message and a RecentChatType.
 * getAllRecentChats reads up to 100 rows, newest first. getRecentChatInfo loads the matching
 * ImMessage and message blob for one row and classifies it. getRecentChatInfos runs each row
 * through getRecentChatInfo and filters the results so that some kinds of conversation appear at
 * most once. The two getRecentChat overloads each read a single row by condition, and the only
 * shared state is the Context used to reach the ContentResolver.
 */
package com.garterex.oa.im.recentchat;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.improvider.RecentChat;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentChatService {

    /**
     * Used only to obtain the ContentResolver for each query; every method queries afresh, so
     * nothing is cached between calls.
     */
    private Context context;

    public static RecentChatService newInstance(Context context) {
        return new RecentChatService(context);
    }

    public RecentChatService(Context context) {
        this.context = context;
    }

    /*
     * (non-Javadoc)
     * getAllRecentChats-(查 询 recent_chat 表 ， 获 取 排 序 后 的 符 合 条 件 的 recentChat 集 合)
     */
    public List<RecentChat> getAllRecentChats() {
        List<RecentChat> recentChats = new ArrayList<RecentChat>();
        Cursor cur = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // The sort string also carries a LIMIT clause, so the provider returns at most 100
            // rows ordered by lastTime from newest to oldest; with no selection, every row is a
            // candidate.
            cur = resolver.query(RecentChat.CONTENT_URI, null, null, null, "lastTime DESC LIMIT 100");
            // A null cursor leaves the list empty rather than failing.
            if (cur != null) {
                while (cur.moveToNext()) {
                    RecentChat recentChat = new RecentChat();
                    recentChat.setMsgOwn(cur.getString(cur.getColumnIndex("msgOwn")));
                    recentChat.setMsgId(cur.getString(cur.getColumnIndex("msgId")));
                    recentChat.setMsgUnReadCount(cur.getInt(cur.getColumnIndex("msgUnReadCount")));
                    recentChat.setComponentId(cur.getString(cur.getColumnIndex("compId")));
                    // lastTime is parsed only when present, so a row with a null time keeps
                    // whatever default RecentChat has for that field.
                    if (cur.getString(cur.getColumnIndex("lastTime")) != null)
                        recentChat.setLastTime(DateUtil.stringToDate(cur.getString(cur.getColumnIndex("lastTime"))));
                    // Rows with a null owner or an empty message id are dropped here, so
                    // getRecentChatInfos never receives a record without a message id from this
                    // query.
                    if (recentChat.getMsgOwn() != null
                            && !TextUtils.isEmpty(recentChat.getMsgId())
                    ) {
                        recentChats.add(recentChat);
                    }

                }
            }
        } finally {
            // Runs on every exit, including exceptions from column reads, so the cursor is closed
            // once per call.
            CursorUtil.close(cur);
        }

        return recentChats;
    }

   /*
      * (non-Javadoc)
      * 1.getAllRecentChats() 获取recentChat 集合
      * 2.过滤(1)bpm.为前缀只取第一条数据
      *      (2)notice.为前缀的数据
      *      (3)来自10000的系统消息只取第一条数据
      *      (4)普通单聊数据
      *      (5)普通群聊数据
      *      (6)cus-svc客服中心对外 只取第一条数据
      *      (7)cus-svc客服中心对内 只取第一条数据
      */
    public List<RecentChatInfo> getRecentChatInfos() {
        // The input order is kept, and rows arrive newest first, so "only the first" in each
        // once-only group below means the most recent conversation of that kind.
        List<RecentChat> recentChats = getAllRecentChats();
        List<RecentChatInfo> recentChatInfos = new ArrayList<RecentChatInfo>();
        // Four once-only flags, one per grouped kind; each turns true when the first entry of its
        // kind is added and stays true for the rest of the loop.
        boolean isBpmMessageFind = false;
        boolean isNoticeMessageFind = false;
        boolean isGxCustomerMessageFind = false;
        boolean isGxServiceMessageFind = false;
        for (RecentChat recentChat : recentChats) {
            if (recentChat != null) {
                // A bpm. row after the first one is skipped by its component id before any message
                // lookup, which avoids the two queries in getRecentChatInfo.
                if (isBpmMessageFind
                        && recentChat.getComponentId().startsWith("bpm.") ) {
                    continue;
                }
                // An exception from loading or classifying a single row is logged and only that
                // row is skipped, so one bad record does not empty the list.
                try {
                    RecentChatInfo recentChatInfo = getRecentChatInfo(recentChat);
                    if (recentChatInfo == null) {
                        continue;
                    }
                    // Message types other than 0, 1 and 2 match no case and are left out of the
                    // result.
                    switch (recentChatInfo.getImMessage().getMsgType()) {
                        case 1:
                            String fromCompId = recentChatInfo.getImMessage().getMsgFromComponentId();
                            // With no source component the entry cannot be grouped, so it is
                            // dropped.
                            if (fromCompId == null)
                                continue;
                            else if (fromCompId.startsWith("groupchat."))
                                recentChatInfos.add(recentChatInfo);
                            else if  (fromCompId.startsWith("notice.")){
                                recentChatInfos.add(recentChatInfo);
                            }

                            else if (isBpmMessageFind == false && fromCompId.startsWith("bpm."))
                            {
                                recentChatInfos.add(recentChatInfo);
                                isBpmMessageFind = true;
                            }
                            else if (fromCompId.startsWith("cus-svc"))
                            {
                                // The cus-svc split reads msgOwn from the ImMessage: an empty
                                // string selects the first customer-facing entry and a non-empty
                                // value the first service-side one, while a null owner matches
                                // neither branch. Example: three cus-svc rows with owners "", "a",
                                // "" keep the first two and drop the third.
                                if (isGxCustomerMessageFind == false && "".equals(recentChatInfo.getImMessage().getMsgOwn()))
                                {
                                    recentChatInfos.add(recentChatInfo);
                                    isGxCustomerMessageFind = true;
                                }
                                else if (isGxServiceMessageFind == false && !TextUtils.isEmpty(recentChatInfo.getImMessage().getMsgOwn()))
                                {
                                    recentChatInfos.add(recentChatInfo);
                                    isGxServiceMessageFind = true;
                                }
                            }
                            break;
                        case 2:
                            // Type 2 entries are kept only when the sender id is 10000, and only
                            // the first such entry.
                            if (isNoticeMessageFind == false  && "10000".equals(recentChatInfo.getMessage().getFrom().getId())) {
                                recentChatInfos.add(recentChatInfo);
                                isNoticeMessageFind = true;
                            }
                            break;
                        case 0:
                            // Type 0 entries are kept only when the source component id is exactly
                            // empty, so a type 0 entry with component "zone", which
                            // getRecentChatInfo marks as Zone, is not added here.
                            if ("".equals(recentChatInfo.getImMessage().getMsgFromComponentId())) {
                                recentChatInfos.add(recentChatInfo);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }
        }
        return recentChatInfos;
    }

    /*
     * (non-Javadoc)
     * getRecentChatInfo- 根据recentChat 查询 ImMessage 和 MessageBlob 表(msgBlob 字段存放消息体)
     * 封装为 RecentChatInfo, 并设置 RecentChatType
     */
    public RecentChatInfo getRecentChatInfo(RecentChat recentChat) throws Exception {
        // Returns null rather than throwing for a missing record or message id, and
        // getRecentChatInfos skips null results.
        if (recentChat == null || recentChat.getMsgId() == null)
            return null;

        RecentChatInfo recentChatInfo = new RecentChatInfo();
         /*
         * get(1)
         * 通过recent_chat表recentChat 的 msgId 查询ImMessage
         * 封装(1)
         */
        recentChatInfo.setImMessage(ImMessage.getMessageById(context, recentChat.getMsgId()));
        /*
         * get(2)
         * 根据recentChat 的 msgId 查询MessageBlob 封装(2)
         */
        recentChatInfo.setMessage(MessageBlob.getMessageBlob(context, recentChat.getMsgId()).getMsgBlob());
        // Also returns null when the stored message is missing, has no id, or has no blob, so
        // every returned info carries both an ImMessage and a message body.
        if (recentChatInfo.getImMessage() == null || recentChatInfo.getImMessage().getMsgId() == null || recentChatInfo.getMessage() == null)
            return null;
         /*
         * 根据消息类型和来源组件id 设置 RecentChatType
         */
        switch (recentChatInfo.getImMessage().getMsgType()) {
            case 1:
                String fromCompId = recentChatInfo.getImMessage().getMsgFromComponentId();
                if (fromCompId.startsWith("groupchat.")) {
                    recentChatInfo.setRecentChatType(RecentChatType.GroupChat);
                } else if (fromCompId.startsWith("notice.")) {
                    recentChatInfo.setRecentChatType(RecentChatType.NoticeChat);
                } else if (fromCompId.startsWith("bpm.")) {
                    recentChatInfo.setRecentChatType(RecentChatType.BpmChat);
                } else if (fromCompId.startsWith("cus-svc")) {
                    // Unlike the filter in getRecentChatInfos, this check reads msgOwn from the
                    // recent_chat row. The two checks never both match: empty gives GxCustomer,
                    // non-empty gives GxService, and null gives neither, leaving the type unset.
                    if ("".equals(recentChat.getMsgOwn())) {
                        recentChatInfo.setRecentChatType(RecentChatType.GxCustomer);
                    }

                    if (!TextUtils.isEmpty(recentChat.getMsgOwn())) {
                        recentChatInfo.setRecentChatType(RecentChatType.GxService);
                    }

                }
                break;
            case 2:
                if ("10000".equals(recentChatInfo.getImMessage().getMsgFromId())) {
                    recentChatInfo.setRecentChatType(RecentChatType.SystemChat);
                }
                break;
            case 0:
                if ("".equals(recentChatInfo.getImMessage().getMsgFromComponentId())) {
                    recentChatInfo.setRecentChatType(RecentChatType.SingleChat);
                }else if ("zone".equals(recentChatInfo.getImMessage().getMsgFromComponentId())) {
                    recentChatInfo.setRecentChatType(RecentChatType.Zone);
                }

                break;
        }
        // The source row is attached last, so it is set only when the method returns a result.
        recentChatInfo.setRecentChat(recentChat);
        return recentChatInfo;
    }

    /*
         * (non-Javadoc)
         * 通过 msgOwn 和组件id 查询 recentChat 记录
         */
    public RecentChat getRecentChat(String msgOwn, String componentId) {
        // Both conditions must hold; the clause text comes from CursorUtil.getWhere, and no
        // selection arguments are passed.
        String selection = CursorUtil.getWhere("msgOwn", msgOwn) + " and " + CursorUtil.getWhere("compId", componentId);
        Cursor cur = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            cur = resolver.query(RecentChat.CONTENT_URI, null, selection, null, null);

            // Only the first matching row is read; with no match the method returns null, and the
            // finally block still closes the cursor.
            if (!cur.moveToNext()) {
                return null;
            }
            RecentChat recentChat = new RecentChat();

            recentChat.setMsgOwn(cur.getString(cur.getColumnIndex("msgOwn")));
            recentChat.setMsgId(cur.getString(cur.getColumnIndex("msgId")));
            recentChat.setMsgUnReadCount(cur.getInt(cur.getColumnIndex("msgUnReadCount")));
            recentChat.setComponentId(cur.getString(cur.getColumnIndex("compId")));
            if (cur.getString(cur.getColumnIndex("lastTime")) != null)
                recentChat.setLastTime(DateUtil.stringToDate(cur.getString(cur.getColumnIndex("lastTime"))));

            return recentChat;
        } finally {
            CursorUtil.close(cur);
        }

    }

    /*
        * (non-Javadoc)
        * 通过查询recentChat by where & & desc by _id Limit 1
        * Recentchat 表 到最新一条记录
        */
    public RecentChat getRecentChat(String where) {
        Cursor cur = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            // The where string is passed unchanged as the selection, and the _id DESC LIMIT 1
            // order returns the most recently inserted of the matching rows.
            cur = resolver.query(RecentChat.CONTENT_URI, null, where, null, " _id DESC LIMIT 1");

            if (!cur.moveToNext()) {
                return null;
            }
            RecentChat recentChat = new RecentChat();

            recentChat.setMsgOwn(cur.getString(cur.getColumnIndex("msgOwn")));
            recentChat.setMsgId(cur.getString(cur.getColumnIndex("msgId")));
            recentChat.setMsgUnReadCount(cur.getInt(cur.getColumnIndex("msgUnReadCount")));
            recentChat.setComponentId(cur.getString(cur.getColumnIndex("compId")));
            if (cur.getString(cur.getColumnIndex("lastTime")) != null)
                recentChat.setLastTime(DateUtil.stringToDate(cur.getString(cur.getColumnIndex("lastTime"))));

            return recentChat;
        } finally {
            CursorUtil.close(cur);
        }

    }

    public RecentChatInfo getZoneDefaultInfo(){
        // Builds an entry that carries only the Zone type; no message, body or recent_chat row is
        // attached here.
        RecentChatInfo zoneRecentChatInfo = new RecentChatInfo(RecentChatType.Zone);

        return zoneRecentChatInfo;
    }
}
