/*
 * Builds row handlers for received messages with message type 1 and business type 1, extending the
 * shared location handler with a group member's display name from GroupService, an avatar from
 * IconLoader and a visible sender.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.widget.ImageView;

import com.garterex.oa.im.imconnectionservice.GroupService;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;

public class GroupChatLocationReceivedMessageViewTemplate implements
        MessageViewTemplate {

    @Override
    public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
        return new AbstractLocationReceivedMessageHandler(adapter) {
            @Override
            public String getSenderName(ImMessage message, int position,
                                        ChatMessageAdapter adapter) {
                // The display name lookup is keyed by the message's owner id and sender id through
                // GroupService.
                return GroupService.newGroupService(adapter.getActivity().getApplicationContext()).getGroupMemberShowName(message.getMsgOwn(), message.getMsgSenderId());
            }

            @Override
            public void getSenderIcon(ImMessage message, int position,
                                      ChatMessageAdapter adapter, ImageView iconImage) {
                // The avatar is requested by sender id into the given view; activity comes from
                // the handler superclass.
                IconLoader.getInstace(activity).requestIcon(activity, message.getMsgSenderId(), iconImage);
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
        // Message type and business type must both equal 1 on a received message; either alone is
        // not enough.
        return message.isMsgReceiver() && message.getMsgType() == 1
                && message.getMsgBusinessType() == 1;
    }

}
