/*
 * Selects received business type 31 messages whose pending transfer file is neither an image nor
 * "audio/rimchat" voice, and renders them with the shared received-file handler. Here the handler
 * shows the sender avatar, loaded by sender id, and returns null as the sender name.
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

public class SingleChatFileReceivedMessageViewTemplate implements MessageViewTemplate {


	@Override
	public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
		return new AbstractFileReceivedMessageViewHandler(adapter){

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
			// A null MIME type counts as a generic file. For example, "application/pdf" or null
			// matches, "image/png" and "audio/rimchat" do not, and a missing transfer record
			// matches nothing.
			if(file != null){
				return file.getMimeType() == null ||
						!(file.getMimeType().startsWith("image/") ||
								file.getMimeType().equals("audio/rimchat")
							);
			}else
				return false;
		}
		return false;
	}
}
