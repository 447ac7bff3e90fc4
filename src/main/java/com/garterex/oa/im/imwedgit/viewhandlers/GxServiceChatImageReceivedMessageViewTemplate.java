/*
 * Matches received messages of business type 31 whose pending transfer file has an image/ MIME
 * type, and builds row handlers from the shared image-received handler. The sender shown depends
 * on the message's from id: an empty one yields the gx_service_consulting string and the
 * app_icon_small drawable, and any other yields string attribute 201 from the message blob and an
 * avatar loaded by sender id.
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

public class GxServiceChatImageReceivedMessageViewTemplate implements
        MessageViewTemplate {

    @Override
    public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
        return new AbstractImageReceivedMessageViewHandler(adapter) {

            @Override
            public String getSenderName(ImMessage message, int position,
                                        ChatMessageAdapter adapter) {
                try {
                    // TextUtils.isEmpty makes a null or empty from id take the fixed-resource
                    // branch.
                    if (TextUtils.isEmpty(message.getMsgFromId())){
                        return activity.getResources().getString(R.string.gx_service_consulting);
                    }else {
                        return MessageBlob.getMessageBlob(adapter.getActivity(), message.getMsgId()).getMsgBlob().getStringAttribute(201);
                    }
                } catch (Exception e) {
                    // Exceptions from the resource or blob lookup are printed and swallowed,
                    // leaving an empty name for the row.
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            public void getSenderIcon(ImMessage message, int position,
                                      ChatMessageAdapter adapter, ImageView iconImage) {

                // This tests the from id, but the IconLoader request uses the sender id.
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
            // The null checks run before startsWith, so a record without a MIME type is rejected
            // instead of throwing. For example, image/png matches and application/zip does not.
            if (pendTransferFile != null && pendTransferFile.getMimeType() != null && pendTransferFile.getMimeType().startsWith("image/")) {
                return true;
            }
        }
        return false;
    }
}
