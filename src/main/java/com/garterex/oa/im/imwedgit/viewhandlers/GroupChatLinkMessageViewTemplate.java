/*
 * Builds row handlers for received messages with message type 1 and business type 30, extending
 * the shared link handler with a group member's display name from GroupService, an IconLoader
 * avatar and a visible sender.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.widget.ImageView;

import com.garterex.oa.im.imconnectionservice.GroupService;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;

public class GroupChatLinkMessageViewTemplate implements MessageViewTemplate {

    @Override
    public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
        return new AbstractLinkMessageViewHandler(adapter) {
            @Override
            public String getSenderName(ImMessage message, int position,
                                        ChatMessageAdapter adapter) {
                // The name is resolved by GroupService from the message's owner id and sender id.
                return GroupService.newGroupService(adapter.getActivity().getApplicationContext()).getGroupMemberShowName(message.getMsgOwn(), message.getMsgSenderId());
            }

            @Override
            public void getSenderIcon(ImMessage message, int position,
                                      ChatMessageAdapter adapter, ImageView iconImage) {
                // activity is inherited from the handler superclass.
                IconLoader.getInstace(activity).requestIcon(activity,message.getMsgSenderId(), iconImage);
            }

            @Override
            public boolean isShowSender() {
                return true;
            }
        };
    }

    @Override
    public boolean accept(ImMessage message, int position, ChatMessageAdapter adapter) {
        // All three conditions are required, so a received message of business type 30 with
        // another message type is not matched here.
        return message.isMsgReceiver() && message.getMsgType() == 1
                && message.getMsgBusinessType() == 30;
    }
}
