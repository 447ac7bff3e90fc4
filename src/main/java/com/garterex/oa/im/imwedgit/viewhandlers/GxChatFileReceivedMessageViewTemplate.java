/*
 * Matches received messages of business type 31 whose pending transfer file is neither image/ nor
 * audio/rimchat, including files with no MIME type, and builds row handlers from the shared
 * file-received handler. Unlike the GroupService-based templates, the sender depends on the
 * message's from id. When it is empty, the row shows the gx_service_consulting string and the
 * app_icon_small drawable; otherwise it shows a name stored in the message blob and an IconLoader
 * avatar.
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

public class GxChatFileReceivedMessageViewTemplate implements
        MessageViewTemplate {

    @Override
    public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
        return new AbstractFileReceivedMessageViewHandler(adapter) {

            @Override
            public String getSenderName(ImMessage message, int position,
                                        ChatMessageAdapter adapter) {
                try {
                    // TextUtils.isEmpty treats both a null and an empty from id as having no
                    // sender.
                    if (TextUtils.isEmpty(message.getMsgFromId())){
                        return activity.getResources().getString(R.string.gx_service_consulting);
                    }else {
                        // The name is string attribute 201 of the blob stored for this message id.
                        return MessageBlob.getMessageBlob(adapter.getActivity(), message.getMsgId()).getMsgBlob().getStringAttribute(201);
                    }
                } catch (Exception e) {
                    // Any failure reading the resource or the blob is printed and falls through to
                    // an empty name, so rendering continues.
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public void getSenderIcon(ImMessage message, int position,
                                      ChatMessageAdapter adapter, ImageView iconImage) {

                // The emptiness test reads the from id, while the loaded icon is keyed by sender
                // id.
                if (TextUtils.isEmpty(message.getMsgFromId())){
                    iconImage.setImageResource(R.drawable.app_icon_small);
                }else {
                    IconLoader.getInstace(activity).requestIcon(activity,
                            message.getMsgSenderId(), iconImage);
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
            PendTransferFile transferFile =FileTransferService.newFileTransferService(adapter.getActivity().getApplicationContext())
                    .getPendTransferFile(message.getMsgId());
            if (transferFile != null) {
                // A transfer without a MIME type is still treated as a file. For example,
                // text/plain is accepted, image/gif and audio/rimchat are rejected, and a message
                // with no transfer record does not match.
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
