/*
 * Lists the stored messages whose owner is imSysNumber and whose msgType is 2, and handles taps on
 * them. initData runs once from onCreate after initView. It reads each message's blob, drops rows
 * that fail the attribute checks, and collapses repeated comment rows (short attribute 100 equal
 * to 4) into one row per userId, type and datetime. A tap sets int attribute 110 in the blob,
 * makes a remote call for comment rows, and recounts msgUnReadCount on a background thread. msgIds
 * queued by successful calls are invalidated in onDestroy, followed by a recent-chat refresh.
 */
package com.garterex.oa.im.imactivity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.BaseActivity;
import com.garterex.oa.enums.CommentType;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imenum.MsgTypes;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.improvider.RecentChat;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.im.imwedgit.ImSystemNotifAdapter;
import com.garterex.oa.im.recentchat.RecentChatViewRefreshers;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.platform.invoke.ServiceInvokers;
import com.garterex.platform.service.FailureCallback;
import com.garterex.platform.service.JsonHelper;
import com.garterex.platform.service.SuccessCallback;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ImSystemNotifActivity extends BaseActivity implements AdapterView.OnItemClickListener, MsgTypes {

    private ListView mListView;

    private ImSystemNotifAdapter mAdapter;

    /**
     * Matched against msgOwn in both queries and in the RecentChat update; onDestroy passes the
     * same literal "10000" to the refresher, so the two must change together.
     */
    private String imSysNumber = "10000";

    /**
     * Holds the rows handed to the adapter; onItemClick indexes it directly with the ListView
     * position.
     */
    private ArrayList<ImMessage> messageList = new ArrayList<>();

    /**
     * msgIds queued by handComment's success callback and invalidated only in onDestroy.
     */
    private ArrayList<String> clickCommentMsgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notif);
        // initView must come first because initData sets the adapter on mListView; an exception
        // from either is only printed, so the list may stay empty.
        try {
            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() throws Exception {
        // With "_id DESC" the newest rows come first, so among duplicate comments the one with the
        // highest _id is kept and older copies are invalidated.
        String where = "msgOwn= \"" + this.imSysNumber + "\" and msgType = 2";
        ArrayList<String> msgSends = new ArrayList<>();
        List<ImMessage> listOrg = ImMessage.getMessageList(this, where, " _id DESC ");
        for (ImMessage item : listOrg) {
            if (item != null && !TextUtils.isEmpty(item.getMsgId())) {
                MessageBlob messageBlob = MessageBlob.getMessageBlob(this, item.getMsgId());
                Message message = messageBlob.getMsgBlob();
                // Only messages with an empty string attribute 111 and a non-null short attribute
                // 100 are listed; the others are skipped without being invalidated.
                if (message != null && (TextUtils.isEmpty(message.getStringAttribute(111))
                        && message.getShortAttribute(100) != null)) {
                    if (4 == message.getShortAttribute(100)) {
                        // The key joins userId, type and datetime with no separator, e.g. "u1",
                        // "DR" and "d1" give "u1DRd1"; it is stored in the item's msgSenderId,
                        // which handComment later compares.
                        StringBuffer stringBuffer = new StringBuffer();
                        String type = message.getStringAttribute(3);
                        String datetime = message.getStringAttribute(2);
                        String userId = message.getStringAttribute(4);
                        stringBuffer.append(userId);
                        stringBuffer.append(type);
                        stringBuffer.append(datetime);
                        item.setMsgSenderId(stringBuffer.toString());
                        // The first occurrence of a key wins; a second "u1DRd1" row with a smaller
                        // _id is left out of the list.
                        if (!msgSends.contains(stringBuffer.toString())) {
                            messageList.add(item);
                            msgSends.add(stringBuffer.toString());
                        } else {
                            //将重复的评论改为无效
                            MessageService.newMessageService(ImSystemNotifActivity.this).unValidMsg(item.getMsgId());
                        }
                    } else {
                        messageList.add(item);
                    }
                }
            }
        }
        this.mAdapter = new ImSystemNotifAdapter(ImSystemNotifActivity.this, this.messageList);
        this.mListView.setAdapter(this.mAdapter);
    }

    private void initView() {
        TextView btnBack = (TextView) findViewById(R.id.exsys_topview_btnOk);
        btnBack.setVisibility(android.view.View.GONE);
        TextView txtViewTitle = (TextView) findViewById(R.id.exsys_topview_title);
        txtViewTitle.setText(getResources().getString(R.string.exsys_system_notif_name));
        ImageView backImg = (ImageView) findViewById(R.id.exsys_topview_backimg);
        backImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.mListView = (ListView) findViewById(R.id.activity_system_notif_listView);
        this.mListView.setOnItemClickListener(this);
    }

    /**
     * Reloads the blob for message_id, sets int attribute 110 to 1 and writes the re-serialized
     * message back to the MessageBlob row with that msgId. updateSystemRecent counts a message as
     * unread only while that attribute is 0. If the blob holds no message, nothing is written.
     */
    private void updateReadMark(String message_id) throws Exception {
        MessageBlob messageBlob = MessageBlob.getMessageBlob(this, message_id);
        Message imMessage = messageBlob.getMsgBlob();
        if (imMessage == null) {
            return;
        }
        imMessage.setIntAttribute(110, 1);
        ContentValues values = new ContentValues();
        values.put("msgBlob", imMessage.toByteArray());
        getContentResolver().update(MessageBlob.CONTENT_URI, values,
                CursorUtil.getWhere("msgId", message_id), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // position is used as an index into messageList, the list given to the adapter.
            ImMessage message = this.messageList.get(position);
            if (message == null || TextUtils.isEmpty(message.getMsgId())) {
                return;
            }
            // The mark is written synchronously, before the blob is reloaded and before
            // updateSystemRecent starts, so the background recount already sees this row as
            // marked.
            updateReadMark(message.getMsgId());
            mAdapter.notifyDataSetChanged();
            MessageBlob messageBlob = MessageBlob.getMessageBlob(this, message.getMsgId());
            Message imMessage = messageBlob.getMsgBlob();
            if (imMessage == null) {
                return;
            }
            // Only rows with attribute 100 equal to 4 trigger a service call; every other tapped
            // row just gets the mark and the recount.
            if (imMessage.getShortAttribute(100).intValue() == 4) {
                handComment(message, imMessage);
            }
            updateSystemRecent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the remote method from the CommentType named by string attribute 3. DR and DP send
     * attribute 2 as "date", WR sends it as "week", and every case adds attribute 4 as "userId".
     * valueOf throws IllegalArgumentException for an unknown name, and that exception reaches the
     * catch in onItemClick before any call is made. On success, every listed row whose msgSenderId
     * equals the tapped row's key is queued in clickCommentMsgs. On failure a toast shows the
     * error and nothing is queued.
     */
    private void handComment(final ImMessage imMessage, Message messageBlob) throws Exception {
        String method = null;
        JSONObject params = new JSONObject();
        CommentType commentType = CommentType.valueOf(messageBlob.getStringAttribute(3));
        switch (commentType) {
            case DR:
                JsonHelper.setString(params, "date", messageBlob.getStringAttribute(2));
                method = "getUserDailyWorkWithComments";
                break;
            case DP:
                JsonHelper.setString(params, "date", messageBlob.getStringAttribute(2));
                method = "findUserDailyPlanItemsWithComments";
                break;
            case WR:
                JsonHelper.setString(params, "week", messageBlob.getStringAttribute(2));
                method = "getUserWeekDataWithComments";
                break;
            default:
                break;
        }
        JsonHelper.setString(params, "userId", messageBlob.getStringAttribute(4));
        new ServiceInvokers().invoke(this, method, params, getResources().getString((R.string.loading)), new SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject ret) {
                try {
                    for (ImMessage item : messageList) {
                        if (!TextUtils.isEmpty(item.getMsgSenderId()) && item.getMsgSenderId().equals(imMessage.getMsgSenderId())) {
                            clickCommentMsgs.add(item.getMsgId());
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new FailureCallback() {
            @Override
            public void onFailure(Throwable t) {
                ToastUtil.showToast(ImSystemNotifActivity.this, t);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Runs the invalidations before the refresh so the recent-chat view can reflect them;
            // if one unValidMsg call throws, the remaining ones and the refresh are skipped.
            for (String item : clickCommentMsgs) {
                MessageService.newMessageService(this).unValidMsg(item);
            }
            RecentChatViewRefreshers.getInstance().fireRecentChatViewRefreshed("10000", "");
        } catch (Exception e) {
            LogUtil.print(e);
        }
    }

    /**
     * Recounts unread messages on a daemon thread, because it reads every blob. It uses the same
     * owner and msgType filter as initData but skips its attribute 111/100 checks, so hidden and
     * duplicate rows with attribute 110 at 0 still count. The total goes into msgUnReadCount of
     * the RecentChat rows with that msgOwn. Example: three matching messages, one of them marked,
     * give 2.
     */
    private void updateSystemRecent() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    int unReadCount = 0;
                    String where = "msgOwn= \"" + imSysNumber + "\" and msgType = 2";
                    List<ImMessage> listOrg = ImMessage.getMessageList(ImSystemNotifActivity.this, where, null);
                    for (ImMessage item : listOrg) {
                        if (item != null && !TextUtils.isEmpty(item.getMsgId())) {
                            MessageBlob messageBlob = MessageBlob.getMessageBlob(ImSystemNotifActivity.this, item.getMsgId());
                            Message message = messageBlob.getMsgBlob();
                            if (message != null) {
                                int messageMark = message.getIntAttribute(110);
                                if (messageMark == 0) {
                                    unReadCount += 1;
                                }
                            }
                        }
                    }
                    ContentValues values = new ContentValues();
                    values.put("msgUnReadCount", unReadCount);
                    getContentResolver().update(RecentChat.CONTENT_URI, values,
                            "msgOwn =\"" + imSysNumber + "\" ",
                            null);
                } catch (Exception e) {
                    LogUtil.print(e);
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }
}
