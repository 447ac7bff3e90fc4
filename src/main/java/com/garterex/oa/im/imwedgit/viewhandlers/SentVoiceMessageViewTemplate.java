/*
 * Shows a voice message the local user sent as a right-side chat row, with a playback animation, a
 * length label, the send time and a send-status icon. accept claims messages of business type 31
 * that were not received and whose pending transfer file has MIME type "audio/rimchat".
 * newMessageViewHandler builds a handler that also shows the user's own avatar. bindMessage fills
 * the views and stores the message on clickLayout's tag and the transfer session id on progress's
 * tag, and the event callbacks compare incoming ids against these tags. The handler registers for
 * message, file-transfer and play events in bindMessage, and rebindMessage and destroy undo those
 * registrations.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.oa.im.imconnectionservice.EventMsgHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imconnectionservice.RightIconHandler;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;
import com.garterex.oa.im.imwedgit.VoicePlayer;
import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SentVoiceMessageViewTemplate implements MessageViewTemplate {

	/**
	 * One instance backs one recycled row view and can be rebound to different messages, so every
	 * event callback filters by the ids held in the view tags rather than by fields.
	 */
	private class SentVoiceMessageViewHandler extends AbstractMessageViewHandler 
		implements EventMsgHandler,FileTransferHandler,VoicePlayer.PlayEventListener,RightIconHandler
	{
		private RelativeLayout clickLayout;
		private View convertView;
		private ImageView progress;
		/**
		 * Animates the progress image while this row's message is playing.
		 */
		private VoiceAnimator voiceAnimator;
		private TextView messageTime;
		private TextView voiceLen;
		private ImageView messageStatus;
		/**
		 * Its layout width is set in bindMessage from the voice length, in steps of 80, 100 or 150
		 * dp.
		 */
		private TextView widthAdjuster;
		private ChatMessageAdapter adapter;
		private ImageView messageSenderIcon;
		/**
		 * Inflates chat_item_record_right once and caches its child views; dateTimeView belongs to
		 * the parent handler.
		 */
		private SentVoiceMessageViewHandler(ChatMessageAdapter adapter){
			this.adapter = adapter;
			LayoutInflater mInflater = this.adapter.getActivity().getLayoutInflater();
            convertView = mInflater.inflate(R.layout.chat_item_record_right, null);
            this.dateTimeView = (TextView) convertView.findViewById(R.id.chat_datetime);
            progress = (ImageView) convertView.findViewById(R.id.chat_item_record_right_progress);
            messageTime = (TextView) convertView.findViewById(R.id.chat_item_record_right_time);
            voiceLen = (TextView) convertView.findViewById(R.id.chat_item_record_right_seconds);
            messageStatus = (ImageView) convertView.findViewById(R.id.chat_item_record_right_status);
            clickLayout = (RelativeLayout) convertView.findViewById(R.id.chat_item_record_right_rel);
            widthAdjuster = (TextView) convertView.findViewById(R.id.chat_item_record_right_widcontr);
            voiceAnimator = new VoiceAnimator(adapter.getActivity(), progress);
            messageSenderIcon  = (ImageView) convertView.findViewById(R.id.chat_item_txt_right_icon);
            
		}
		
		/**
		 * Maps a send-state name to the status icon, and stateName must be non-null because equals
		 * is called on it. init and Sending both show the sending icon, cancel keeps the current
		 * icon, and names matching no branch change nothing.
		 */
		private void updateStatus(ImMessage message,String stateName){

			 if(stateName.equals(MessageSendStatusEnum.init.toString())){
				//文件正处于初始化状态，默认显示发送中状态
				 messageStatus.setImageResource(R.drawable.exsys_msg_sending);
			 }
			else if(stateName.equals(MessageSendStatusEnum.Sending.toString())) {
				//文件正在发送，显示发送中状态
				messageStatus.setImageResource(R.drawable.exsys_msg_sending);
			} else if(stateName.equals(MessageSendStatusEnum.SendSuccess_c2s.toString())) {
				//发送成功，显示成功,这个状态不能覆盖服务端达成状态，如果已经是c2c，这个状态不能赋值
				String status = message.getMsgSendStatus();
				// Example: if the stored status is already SendSuccess_c2c, a later c2s event
				// leaves the c2c icon in place; if the stored status is empty or anything else,
				// the c2s icon is shown.
				if(TextUtils.isEmpty(status) || !status.equals(MessageSendStatusEnum.SendSuccess_c2c.toString()))
					messageStatus.setImageResource(R.drawable.exsys_msg_c2s);
			} else if(stateName.equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {
				//发送成功，显示成功
				messageStatus.setImageResource(R.drawable.exsys_msg_c2c);
			} else if(stateName.equals(MessageSendStatusEnum.cancel.toString())) {
				//发送取消，不改变状态图标
			} else if(stateName.equals(MessageSendStatusEnum.SendFail.toString())) {
				//发送失败，显示失败
				messageStatus.setImageResource(R.drawable.msg_unsend);
			}
		}
		
		@Override
		public void bindMessage(final ImMessage message,int position, final ChatMessageAdapter adapter) {
			super.bindMessage(message, position, adapter);
			
			// isShowSender returns false in this class, but the subclass created by
			// newMessageViewHandler returns true, so rows made by the template do show the avatar.
			if(isShowSender()){
				messageSenderIcon.setVisibility(View.VISIBLE);
				messageSenderIcon.setTag(message);
				messageSenderIcon.setOnClickListener(new ChatIconClickImpl());
				this.getSenderIcon(message, position, adapter, messageSenderIcon);
			}else{
				messageSenderIcon.setVisibility(View.GONE);
			}
			
			// accept already required this record to exist for the row; its session id is stored
			// on progress's tag below.
			PendTransferFile file = FileTransferService.newFileTransferService(adapter.getActivity().getApplicationContext())
					.getPendTransferFile(message.getMsgId());
			
			// Resets the image to the static last frame, because a recycled view may still show a
			// frame from another message's animation.
			progress.setBackgroundResource(R.drawable.record_3);
			MessageService messageService = MessageService.newMessageService(adapter.getActivity().getApplicationContext());
			// Int attribute 254 of the raw message is used as the voice length. For example, 12
			// displays as 12", and 0 or less displays a blank label.
			int voiceLenNumber = messageService.getRawMessage(message.getMsgId()).getIntAttribute(254);
			if(voiceLenNumber>0){
				voiceLen.setText(voiceLenNumber+"\"");
			}else{
				voiceLen.setText(" ");
			}
			
			// Buckets: below 30 gives 80 dp, 30 to 60 inclusive gives 100 dp, and above 60 gives
			// 150 dp. For example, 45 gives 100 dp, converted to pixels for the screen density.
			int widthAdjusterValue = 0;
			if(voiceLenNumber<30){
				widthAdjusterValue = PxUtil.dip2px(adapter.getActivity(), 80);
			}else if(voiceLenNumber>=30 && voiceLenNumber<=60){
				widthAdjusterValue = PxUtil.dip2px(adapter.getActivity(), 100);
			}else if(voiceLenNumber>60){
				widthAdjusterValue = PxUtil.dip2px(adapter.getActivity(), 150);
			}
			// The cast requires the spacer's parent to be a RelativeLayout; setting the params
			// back makes the view lay out at the new width.
			RelativeLayout.LayoutParams layut = (RelativeLayout.LayoutParams)widthAdjuster.getLayoutParams();
			layut.width = widthAdjusterValue;
			widthAdjuster.setLayoutParams(layut);
			
			String msgStatus = message.getMsgSendStatus();
			this.updateStatus(message,msgStatus);
			messageTime.setVisibility(View.VISIBLE);
			messageTime.setText(DateUtil.dateToString(message.getMsgTime(), "HH:mm"));	
			// These two tags are the handler's per-message state: onClientReceiptMessage,
			// onComplete, onCancel, onData and onError read them to decide whether an event
			// concerns this row.
			clickLayout.setTag(message);
			progress.setTag(file.getSessionId());
			
			// A tap plays only this message, as a one-item playlist holding its id; any exception
			// is printed and swallowed.
			clickLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try{
							List<String> playlist = new ArrayList<String>();
							playlist.add(message.getMsgId());
							adapter.getVoicePlayer().startPlay(playlist);
						}catch (Exception e) {
							e.printStackTrace();
						}
				}
			});
			
			// Each registration is removed before it is added, so binding the same handler again
			// does not register it twice. The play listener is keyed by message id; the entry for
			// a previously bound id is removed in rebindMessage.
			ServiceUtils.removeMessageEventHandler(adapter.getActivity().getApplicationContext(), this);
			ServiceUtils.removeFileTransferListener(adapter.getActivity().getApplicationContext(), this);
			adapter.getVoicePlayer().removePlayEventListener(message.getMsgId(), this);
			ServiceUtils.addMessageEventHandler(adapter.getActivity().getApplicationContext(), this);
			ServiceUtils.addFileTransferListener(adapter.getActivity().getApplicationContext(), this);
			adapter.getVoicePlayer().addPlayEventListener(message.getMsgId(), this);
			
		}
		
		
		/**
		 * Stops the animation and removes the play listener of the message still held on
		 * clickLayout's tag before super.rebindMessage runs, so play events for the old message no
		 * longer animate this recycled row. The null check covers a handler that was never bound.
		 */
		@Override
		public void rebindMessage(ImMessage message, int position,
				ChatMessageAdapter adapter) {
			voiceAnimator.stop();
			ImMessage bindMessage = (ImMessage) clickLayout.getTag();
			if (bindMessage != null)
				adapter.getVoicePlayer().removePlayEventListener(bindMessage.getMsgId(), this);
			super.rebindMessage(message, position, adapter);
		}


		/**
		 * Does the same cleanup as rebindMessage and also unregisters the handler from the
		 * message-event and file-transfer services.
		 */
		@Override
		public void destroy() {
			voiceAnimator.stop();
			ImMessage bindMessage = (ImMessage) clickLayout.getTag();
			if (bindMessage != null)
				adapter.getVoicePlayer().removePlayEventListener(bindMessage.getMsgId(), this);
			ServiceUtils.removeMessageEventHandler(this.adapter.getActivity().getApplicationContext(), this);
			ServiceUtils.removeFileTransferListener(this.adapter.getActivity().getApplicationContext(), this);
		}


		@Override
		public boolean onReceiveMessage(Object message) {
			return false;
		}


		@Override
		public void onServerReceiptMessage(Message message) {
		}


		/**
		 * A client receipt whose message id equals the bound message's id switches the icon to
		 * c2c.
		 */
		@Override
		public void onClientReceiptMessage(MessageReceipt message) {
			ImMessage bindMessage = (ImMessage) clickLayout.getTag();
			if(message.getMessageId().toString().equals(bindMessage.getMsgId()))
				this.updateStatus(bindMessage, MessageSendStatusEnum.SendSuccess_c2c.name());
			
		}

		@Override
		public void onDeliverFailedMessage(Message message) {
		}


		@Override
		public void onComplete(FileTransferInfo sessionInfo) {
			
			UUID sessionId = (UUID)progress.getTag();
			ImMessage bindMessage = (ImMessage) clickLayout.getTag();	
			
		    // Completion maps to c2s, and updateStatus does not apply it over a message already
		    // stored as c2c.
		    if(sessionId.equals(sessionInfo.getSessionId()))
		   		updateStatus(bindMessage,MessageSendStatusEnum.SendSuccess_c2s.name());
			
		}


		@Override
		public void onCancel(FileTransferInfo sessionInfo) {
			
			UUID sessionId = (UUID)progress.getTag();
			ImMessage bindMessage = (ImMessage) clickLayout.getTag();	
			
		    // Events for other transfer sessions are ignored; a matching cancel leaves the icon
		    // unchanged.
		    if(sessionId.equals(sessionInfo.getSessionId()))
		   		updateStatus(bindMessage,MessageSendStatusEnum.cancel.name());
			
		}


		@Override
		public void onData(FileTransferInfo sessionInfo, long fileLength,
				long transmitSize) {
			
			UUID sessionId = (UUID)progress.getTag();
			ImMessage bindMessage = (ImMessage) clickLayout.getTag();	
			
		    // Each progress chunk for this session shows the sending icon again.
		    if(sessionId.equals(sessionInfo.getSessionId()))
		   		 updateStatus(bindMessage,MessageSendStatusEnum.Sending.name());
			
		}


		@Override
		public void onError(FileTransferInfo sessionInfo) {
			
			UUID sessionId = (UUID)progress.getTag();
			ImMessage bindMessage = (ImMessage) clickLayout.getTag();	
			
		    // A matching transfer error shows the failed icon.
		    if(sessionId.equals(sessionInfo.getSessionId()))
		   		updateStatus(bindMessage,MessageSendStatusEnum.SendFail.name());		
		}


		@Override
		public View getView() {
			return convertView;
		}


		/**
		 * Only events for the message id registered in bindMessage arrive here. Type 0 starts the
		 * animator, and any other type stops it and restores the static frame.
		 */
		@Override
		public void onPlayEvent(String msgId,int eventType) {
			// 0 表示开始播放
			if (eventType == 0)
				voiceAnimator.start();
			else
				voiceAnimator.stop();
		}


		@Override
		public void getSenderIcon(ImMessage message, int position,
				ChatMessageAdapter adapter, ImageView icon) {
		}


		@Override
		public boolean isShowSender() {
			return false;
		}
	}

	/**
	 * The anonymous subclass turns the avatar on and loads it for the user's own IM number from
	 * RosterService, because every message this template accepts was sent by this user.
	 */
	@Override
	public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
		return new SentVoiceMessageViewHandler(adapter){

			@Override
			public void getSenderIcon(ImMessage message, int position,
					ChatMessageAdapter adapter, ImageView icon) {
				String iconNumber = RosterService.newInstance(activity).getMyImNumber();
				IconLoader.getInstace(this.activity).requestIcon(activity, iconNumber, icon);
			}

			@Override
			public boolean isShowSender() {
				return true;
			}
		};
	}

	/**
	 * It uses the same file lookup and MIME test as SingleChatVoiceReceivedMessageViewTemplate,
	 * but requires that the message was not received; a missing transfer record yields false.
	 */
	@Override
	public boolean accept(ImMessage message, int position,
			ChatMessageAdapter adapter) {
		if(message.getMsgBusinessType() == 31 && !message.isMsgReceiver())
		{
			PendTransferFile file = FileTransferService.newFileTransferService(adapter.getActivity().getApplicationContext())
					.getPendTransferFile(message.getMsgId());
			return 	file!=null && "audio/rimchat".equals(file.getMimeType());
		}
		return false;
	}

}
