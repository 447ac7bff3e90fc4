/*
 * Matches received messages of business type 31 whose pending transfer file has the MIME type
 * audio/rimchat, and builds row handlers for them from the shared voice-received handler. The
 * sender name comes from GroupService and the avatar from IconLoader, with the sender shown.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.widget.ImageView;

import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imconnectionservice.GroupService;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;

public class GroupChatVoiceReceivedMessageViewTemplate implements
        MessageViewTemplate {

    @Override
    public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
        return new AbstractVoiceReceivedMessageViewHandler(adapter) {

            @Override
            public String getSenderName(ImMessage message, int position,
                                        ChatMessageAdapter adapter) {
                // The name is looked up by the message's owner id and sender id, through a service
                // obtained with the application context.
                return GroupService.newGroupService(adapter.getActivity().getApplicationContext()).getGroupMemberShowName(message.getMsgOwn(), message.getMsgSenderId());
            }

            @Override
            public void getSenderIcon(ImMessage message, int position,
                                      ChatMessageAdapter adapter, ImageView iconImage) {
                // activity is inherited from the handler superclass.
                IconLoader.getInstace(activity).requestIcon(activity,
                        message.getMsgSenderId(), iconImage);
            }

            @Override
            public boolean isShowSender() {
                return true;
            }

        };
    }

    @Override
    public boolean accept(ImMessage message, int position,
                          ChatMessageAdapter adapter) {
        if (message.getMsgBusinessType() == 31 && message.isMsgReceiver()) {
            PendTransferFile pendTransferFile = FileTransferService.newFileTransferService(adapter.getActivity().getApplicationContext())
                    .getPendTransferFile(message.getMsgId());
            // Calling equals on the literal lets a null MIME type simply fail the test. The match
            // is exact, so audio/mpeg or a differently cased value is not accepted, and a message
            // without a transfer record is rejected.
            if (pendTransferFile != null && "audio/rimchat".equals(pendTransferFile.getMimeType())) {
                return true;
            }
        }
        return false;
    }

}
