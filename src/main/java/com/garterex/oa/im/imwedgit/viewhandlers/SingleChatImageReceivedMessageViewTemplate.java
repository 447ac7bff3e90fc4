/*
 * Selects received business type 31 messages whose pending transfer file has a MIME type starting
 * with "image/", and renders them with the shared received-image handler. Here the handler shows
 * the sender avatar, loaded by sender id, and returns null as the sender name.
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

public class SingleChatImageReceivedMessageViewTemplate implements MessageViewTemplate {


	@Override
	public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
		return new AbstractImageReceivedMessageViewHandler(adapter){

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
			// Both null checks return false, so a message with no transfer record or no MIME type
			// is not shown as an image; a null MIME type is claimed by the generic file template.
			return file != null && file.getMimeType() != null && file.getMimeType().startsWith("image/");
		}
		return false;
	}


}
