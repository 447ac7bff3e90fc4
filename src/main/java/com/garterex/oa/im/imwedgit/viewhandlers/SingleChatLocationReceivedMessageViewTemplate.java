/*
 * Selects received messages with message type 0 and business type 2 and renders them with the
 * shared received-location handler. The avatar is shown and fetched by sender id through
 * IconLoader, and the sender name is left null.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.widget.ImageView;

import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;

/**
 * 对点单聊再接收到位置消息时的消息处理器的模板
 *
 */
public class SingleChatLocationReceivedMessageViewTemplate implements MessageViewTemplate {


	@Override
	public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
		return new AbstractLocationReceivedMessageHandler(adapter){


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
		// Sent location messages, and received ones with another message type, are left to other
		// templates.
		return message.isMsgReceiver() && message.getMsgType() == 0 && message.getMsgBusinessType()==2;
	}

}
