/*
 * Matches received messages of business type 31 whose pending transfer file is exactly
 * audio/rimchat, and builds row handlers from the shared voice-received handler. When the
 * message's from id is empty, the sender is the gx_service_consulting string with the
 * app_icon_small drawable. Otherwise it is string attribute 201 of the message blob with an avatar
 * from IconLoader keyed by sender id.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.text.TextUtils;
import android.widget.ImageView;

import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;
import com.garterex.rim.sdk.R;

public class GxServiceChatVoiceReceivedMessageViewTemplate implements
        MessageViewTemplate {

    @Override
    public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
        return new AbstractVoiceReceivedMessageViewHandler(adapter) {

            @Override
            public String getSenderName(ImMessage message, int position,
                                        ChatMessageAdapter adapter) {
                try {
                    // TextUtils.isEmpty sends both null and empty from ids to the fixed-resource
                    // branch.
                    if (TextUtils.isEmpty(message.getMsgFromId())){
                        return activity.getResources().getString(R.string.gx_service_consulting);
                    }else {
                        return MessageBlob.getMessageBlob(adapter.getActivity(), message.getMsgId()).getMsgBlob().getStringAttribute(201);
                    }
                } catch (Exception e) {
                    // Any exception from the lookups is printed and swallowed, so the name becomes
                    // an empty string.
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public void getSenderIcon(ImMessage message, int position,
                                      ChatMessageAdapter adapter, ImageView iconImage) {
                // This checks the from id but requests the icon with the sender id.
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
        if (message.getMsgBusinessType() == 31 && message.isMsgReceiver()) {
            PendTransferFile pendTransferFile = FileTransferService.newFileTransferService(adapter.getActivity().getApplicationContext())
                    .getPendTransferFile(message.getMsgId());
            // Calling equals on the literal tolerates a null MIME type. The match is exact, so
            // audio/mp4 is rejected, as is a message with no transfer record.
            if (pendTransferFile != null && "audio/rimchat".equals(pendTransferFile.getMimeType())) {
                return true;
            }
        }
        return false;
    }

}
