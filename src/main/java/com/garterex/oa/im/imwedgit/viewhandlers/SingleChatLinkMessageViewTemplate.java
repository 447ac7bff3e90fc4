/*
 * Selects received messages with message type 0 and business type 30 and renders them with the
 * shared link handler. The sender avatar is turned on and loaded by sender id, and the sender name
 * is null.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.widget.ImageView;

import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;

public class SingleChatLinkMessageViewTemplate implements MessageViewTemplate {

	@Override
	public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
		return new AbstractLinkMessageViewHandler(adapter){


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
		// All three conditions must hold, so a sent message with the same types is not claimed
		// here.
		return message.isMsgReceiver() && message.getMsgType()==0 && message.getMsgBusinessType()==30; 
	}

}
