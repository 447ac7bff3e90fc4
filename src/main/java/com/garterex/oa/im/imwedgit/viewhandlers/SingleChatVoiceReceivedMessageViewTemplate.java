/*
 * Claims received business type 31 messages whose pending transfer file has MIME type
 * "audio/rimchat", and renders them with the shared received-voice handler, showing the sender
 * avatar by sender id and null as the sender name. It is the received counterpart of
 * SentVoiceMessageViewTemplate, whose accept differs only in requiring a message that was not
 * received.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.widget.ImageView;

import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;

public class SingleChatVoiceReceivedMessageViewTemplate implements MessageViewTemplate {


	@Override
	public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
		return new AbstractVoiceReceivedMessageViewHandler(adapter){

			@Override
			public void getSenderIcon(ImMessage message, int position,
					ChatMessageAdapter adapter, ImageView icon) {
				IconLoader.getInstace(this.activity).requestIcon(activity, message.getMsgSenderId(), icon);
			}

			@Override
			public String getSenderName(ImMessage message, int position,
					ChatMessageAdapter adapter) {
				return null;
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
		if(message.getMsgBusinessType() == 31 && message.isMsgReceiver())
		{
			PendTransferFile file = FileTransferService.newFileTransferService(adapter.getActivity().getApplicationContext())
					.getPendTransferFile(message.getMsgId());
			// Comparing from the literal means a null MIME type does not match instead of
			// throwing; a missing record yields false.
			return 	file!=null && "audio/rimchat".equals(file.getMimeType());
		}
		return false;
	}
}
