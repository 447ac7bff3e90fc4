/*
 * Matches received messages of business type 31 whose pending transfer file has an image/ MIME
 * type, and builds row handlers for them from the shared image-received handler. The sender name
 * comes from GroupService and the avatar from IconLoader, and the sender is shown.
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

public class GroupChatImageReceivedMessageViewTemplate implements
        MessageViewTemplate {

    @Override
    public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
        return new AbstractImageReceivedMessageViewHandler(adapter) {

            @Override
            public String getSenderName(ImMessage message, int position,
                                        ChatMessageAdapter adapter) {
                // The display name is looked up by the message's owner id and sender id, through a
                // service fetched with the application context on each call.
                return GroupService.newGroupService(adapter.getActivity().getApplicationContext()).getGroupMemberShowName(message.getMsgOwn(), message.getMsgSenderId());
            }

            @Override
            public void getSenderIcon(ImMessage message, int position,
                                      ChatMessageAdapter adapter, ImageView iconImage) {
                // activity comes from the handler superclass; the sender id selects the icon
                // loaded into the given view.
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
            // The null checks come first, so a record without a MIME type is rejected rather than
            // throwing. For example, image/jpeg is accepted, while application/pdf or a null type
            // is left to the file template.
            if (pendTransferFile != null && pendTransferFile.getMimeType() != null && pendTransferFile.getMimeType().startsWith("image/")) {
                return true;
            }
        }
        return false;
    }
}
