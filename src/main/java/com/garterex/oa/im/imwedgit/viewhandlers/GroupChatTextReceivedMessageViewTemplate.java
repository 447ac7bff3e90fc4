/*
 * Builds row handlers for received messages of business type 0, extending the shared text handler
 * with a group member's display name from GroupService, an IconLoader avatar and a visible sender.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.widget.ImageView;

import com.garterex.oa.im.imconnectionservice.GroupService;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;

public class GroupChatTextReceivedMessageViewTemplate implements
        MessageViewTemplate {

    @Override
    public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
        return new AbstractTextReceivedMessageViewHandler(adapter) {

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
        // Unlike the link and location templates, message type is not checked, so any received
        // message with business type 0 matches, and no transfer record is consulted.
        return message.isMsgReceiver()
                && message.getMsgBusinessType() == 0;
    }

}
