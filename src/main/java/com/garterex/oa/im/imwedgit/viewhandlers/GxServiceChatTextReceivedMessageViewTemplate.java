/*
 * Builds row handlers for received messages of business type 0 from the shared text-received
 * handler; message type is not checked. With an empty from id, the sender appears as the
 * gx_service_consulting string with the app_icon_small drawable; otherwise it appears as string
 * attribute 201 of the message blob with an avatar from IconLoader.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.text.TextUtils;
import android.widget.ImageView;

import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;
import com.garterex.rim.sdk.R;

public class GxServiceChatTextReceivedMessageViewTemplate implements
        MessageViewTemplate {

    @Override
    public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
        return new AbstractTextReceivedMessageViewHandler(adapter) {

            @Override
            public String getSenderName(ImMessage message, int position,
                                        ChatMessageAdapter adapter) {
                try {
                    // TextUtils.isEmpty treats null and empty from ids alike as no sender.
                    if (TextUtils.isEmpty(message.getMsgFromId())){
                        return activity.getResources().getString(R.string.gx_service_consulting);
                    }else {
                        return MessageBlob.getMessageBlob(adapter.getActivity(), message.getMsgId()).getMsgBlob().getStringAttribute(201);
                    }
                } catch (Exception e) {
                    // A failed resource or blob lookup is printed, and the name falls back to an
                    // empty string.
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public void getSenderIcon(ImMessage message, int position,
                                      ChatMessageAdapter adapter, ImageView iconImage) {

                // This uses the same emptiness test as the name, yet the loaded icon is keyed by
                // sender id rather than from id.
                if (TextUtils.isEmpty(message.getMsgFromId())){
                    iconImage.setImageResource(R.drawable.app_icon_small);
                }else {
                    IconLoader.getInstace(activity).requestIcon(activity, message.getMsgSenderId(), iconImage);
                }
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
        // No transfer record is needed; a received message with business type 0 is enough.
        return message.isMsgReceiver() && message.getMsgBusinessType() == 0;
    }

}
