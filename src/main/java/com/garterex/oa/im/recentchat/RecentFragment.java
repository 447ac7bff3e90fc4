/*
 * Fragment that shows the recent-conversations list. It loads the list once when its view is
 * created and afterwards reacts only to events. Incoming messages, server receipts and delivery
 * failures refresh single entries through the shared RecentChatViewRefreshers. Client receipts and
 * file transfer events refresh status in the adapter, and connection events update a banner at the
 * top. Incoming messages are throttled so that a burst within three seconds is replayed together
 * after a delay, and listeners are added in onCreate and removed in onDestroy.
 */
package com.garterex.oa.im.recentchat;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.oa.im.imconnectionservice.EventMsgHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imconnectionservice.notification.ConnectListener;
import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateEnum;
import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateHandlers;
import com.garterex.oa.im.imconnectionservice.notification.ReconnectService;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imutil.NotificationUtil;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RecentFragment extends Fragment implements EventMsgHandler, FileTransferHandler, ConnectListener {

    /**
     * Shared singleton, the same instance through which refreshers are looked up for every
     * conversation change.
     */
    private RecentChatViewRefreshers recentChatViewRefreshers = RecentChatViewRefreshers.getInstance();
    private ListView mListView;
    private RecentChatAdapter recentChatAdapter;

    // 上次接受消息的时间
    private long lastReceiveMsg = 0;
    // 3秒内收到的新消息
    private final List<ImMessage> newMsgs = new ArrayList<>();

    /**
     * 顶部连接状态提示
     */
    private View topNoticeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, which runs before onCreateView assigns
        // recentChatAdapter and topNoticeView.
        ServiceUtils.addMessageEventHandler(getActivity(), this);
        ServiceUtils.addFileTransferListener(getActivity().getApplicationContext(), this);
        ServiceUtils.addConnectListener(getActivity(), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // topNoticeView is set in onCreateView, which runs before onStart, so the banner view
        // exists here.
        ReconnectService.newInstance(getActivity()).showConnectionState(topNoticeView);

        // Pending message notifications are cleared each time the screen starts.
        removeNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is torn down before the listeners are removed.
        recentChatAdapter.destroy(mListView);
        ServiceUtils.removeMessageEventHandler(getActivity(), this);
        ServiceUtils.removeMessageEventHandler(getActivity().getApplicationContext(), this);
        ServiceUtils.removeFileTransferListener(getActivity().getApplicationContext(), this);
        ServiceUtils.removeConnectListener(getActivity().getApplicationContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_recent, container, false);
        topNoticeView = view.findViewById(R.id.top_view);
        // The list is read synchronously while the view is built; later changes arrive only
        // through the event callbacks.
        setAdapter(view, RecentChatService.newInstance(getActivity()).getRecentChatInfos());
        return view;
    }

    /*
     * (non-Javadoc)
     *
     * Get RecentChatInfos 赋值RecentChatAdapter
     */
    private void setAdapter(View view, List<RecentChatInfo> recentChatInfoList) {
        mListView = (ListView) view.findViewById(R.id.activity_recent_listView);
        recentChatAdapter = new RecentChatAdapter(recentChatInfoList, getActivity());
        mListView.setAdapter(recentChatAdapter);
    }

    /**
     * 重置通知表
     */
    private void removeNotification() {
        try {
            // Resets NotificationUtil's shared map and counter so that the next notification
            // starts from empty.
            NotificationUtil.msgNotifMap = new HashMap<>();
            NotificationUtil.msgCountMap = 0;
            NotificationManager nm = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels the notification with this fixed id; getActivity can return null once the
            // fragment is detached, and any such failure is only logged.
            nm.cancel(-4370);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ====================consume Event================================

    @Override
    public void success() {
        // Both connection callbacks pass the state to ConnectionStateHandlers, which updates the
        // banner.
        ConnectionStateHandlers.handleConnectionState(getActivity(), topNoticeView, ConnectionStateEnum.connect);
    }

    @Override
    public void fail(ConnectionStateEnum connectFailType) {
        ConnectionStateHandlers.handleConnectionState(getActivity(), topNoticeView, connectFailType);
    }

    @Override
    public boolean onReceiveMessage(Object item) {
        // Only ImMessage items trigger a refresh, and the method returns false for every item.
        if (item != null && item instanceof ImMessage) {
            ImMessage imMessage = (ImMessage) item;
            refreshView(imMessage);
        }
        return false;
    }

    private void fireRecentChatViewRefreshed(ImMessage imMessage) {
        // Keyed by the message's owner and source component, the same pair the refresher registry
        // matches on.
        recentChatViewRefreshers.fireRecentChatViewRefreshed(imMessage.getMsgOwn(), imMessage.getMsgFromComponentId());
    }

    private void refreshView(final ImMessage imMessage) {
        long time = (new Date()).getTime();
        // Throttle: inside 3000 ms of the last refresh, the message is only kept, and the delayed
        // handler below refreshes for each kept one. Example: messages at 0 ms and 1000 ms lead to
        // refreshes at 0 ms and 3000 ms.
        if (time - lastReceiveMsg < 3000) {
            newMsgs.add(imMessage);
        } else {
            fireRecentChatViewRefreshed(imMessage);
            lastReceiveMsg = (new Date()).getTime();
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // 3秒内又收到新消息时再刷新一次
                        for (ImMessage newMessage : newMsgs) {
                            fireRecentChatViewRefreshed(newMessage);
                        }
                        newMsgs.clear();
                    } catch (Exception ignored) {
                    }
                }
            };
            // Each refresh outside the window schedules its own flush 3000 ms later, which replays
            // and then clears whatever messages newMsgs holds by then.
            handler.sendMessageDelayed(handler.obtainMessage(), 3000);
        }
    }

    /**
     * 接收到服务器的回执
     */
    @Override
    public void onServerReceiptMessage(com.garterex.im.protocol.packet.Message message) {
        // The receipt refreshes the recipient's entry, taken from message.getTo(), not the
        // sender's.
        recentChatViewRefreshers.fireRecentChatViewRefreshed(message.getTo().getId(), message.getTo().getComponentId());
    }

    @Override
    public void onClientReceiptMessage(MessageReceipt mr) {
        // Client receipts update status by message id directly in the adapter rather than through
        // the refresher registry.
        recentChatAdapter.refreshStatus(mr.getMessageId().toString());
    }

    /**
     * 发送消息失败
     */
    @Override
    public void onDeliverFailedMessage(com.garterex.im.protocol.packet.Message message) {
        recentChatViewRefreshers.fireRecentChatViewRefreshed(message.getTo().getId(), message.getTo().getComponentId());
    }

    @Override
    public void onComplete(FileTransferInfo progress) {
        // Completion, cancel and error each redraw the entry's transfer status by session id;
        // onData does nothing, so progress updates cause no redraw.
        recentChatAdapter.refreshFileTransferStatus(progress.getSessionId());
    }

    @Override
    public void onData(FileTransferInfo progress, long fileSize, long sent) {
    }

    @Override
    public void onCancel(FileTransferInfo progress) {
        recentChatAdapter.refreshFileTransferStatus(progress.getSessionId());
    }

    @Override
    public void onError(FileTransferInfo progress) {
        recentChatAdapter.refreshFileTransferStatus(progress.getSessionId());
    }
}
