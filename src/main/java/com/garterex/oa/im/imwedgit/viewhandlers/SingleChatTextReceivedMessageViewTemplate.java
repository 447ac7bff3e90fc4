/*
 * Claims received messages of business type 0 and shows them with the shared received-text
 * handler. Unlike the other received templates here, it loads the avatar by getMsgFromId rather
 * than getMsgSenderId, and it returns null as the sender name.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.widget.ImageView;

import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;

public class SingleChatTextReceivedMessageViewTemplate implements MessageViewTemplate {

	@Override
	public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
		return new AbstractTextReceivedMessageViewHandler(adapter){



			@Override
			public void getSenderIcon(ImMessage message, int position,
					ChatMessageAdapter adapter, ImageView icon) {
				IconLoader.getInstace(this.activity).requestIcon(this.activity, message.getMsgFromId(), icon);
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
		// The message type is not checked, so any received message of business type 0 matches.
		return message.isMsgReceiver() && message.getMsgBusinessType()==0;
	}

}
