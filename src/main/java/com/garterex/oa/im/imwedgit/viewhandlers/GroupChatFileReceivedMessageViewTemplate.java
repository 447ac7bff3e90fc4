/*
 * Matches received messages of business type 31 whose pending transfer file is neither an image
 * nor audio/rimchat, and builds row handlers for them from the shared file-received handler. The
 * handler fills the sender area from group data: the display name from GroupService and the avatar
 * from IconLoader, with the sender shown.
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

public class GroupChatFileReceivedMessageViewTemplate implements MessageViewTemplate {

    @Override
    public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
        return new AbstractFileReceivedMessageViewHandler(adapter) {

            @Override
            public String getSenderName(ImMessage message, int position,
                                        ChatMessageAdapter adapter) {
                // The name comes from GroupService, keyed by the message's owner id and sender id;
                // the adapter used here is the call's parameter, not the constructor's.
                return GroupService.newGroupService(adapter.getActivity().getApplicationContext()).getGroupMemberShowName(message.getMsgOwn(), message.getMsgSenderId());
            }

            @Override
            public void getSenderIcon(ImMessage message, int position,
                                      ChatMessageAdapter adapter, ImageView iconImage) {
                // activity is inherited from the handler superclass; the sender id and the target
                // view are passed to IconLoader.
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
            PendTransferFile transferFile =FileTransferService.newFileTransferService(adapter.getActivity().getApplicationContext())
                    .getPendTransferFile(message.getMsgId());
            if (transferFile != null) {
                // A missing MIME type still counts as a file, so untyped transfers land here. For
                // example, application/pdf is accepted while image/png and audio/rimchat are not,
                // and a message with no transfer record is not accepted.
                if (transferFile.getMimeType() == null) {
                    return true;
                } else if (!transferFile.getMimeType().startsWith("image/") && !transferFile.getMimeType().equals("audio/rimchat")) {
                    return true;
                }
            }
        }
        return false;
    }

}
