/*
 * Backs a chat message list. It holds ImMessage objects and builds each row through a view
 * template chosen per message, keeping that template's MessageViewHandler as the row's tag so
 * recycled rows are rebound instead of rebuilt. It also drives the floating date label above the
 * list through a callback from MsgListView, gated by the scroll state passed to setEvent. Other
 * methods collect a run of received voice messages, update send status by message id, and let
 * release free the voice player and the handlers of the attached rows.
 */
package com.garterex.oa.im.imwedgit;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.util.LogUtil;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ChatMessageAdapter extends BaseAdapter {
	private MessageViewTemplateList viewTemplateList;
	private Activity activity;
	private List<ImMessage> messages;
	private VoicePlayer voicePlayer;
	private MsgListView listView;
	private TextView floatageTime;
	/**
	 * Scroll state from setEvent: 1 hides the floating date and 0 lets onChange show it. The
	 * initial -1 leaves the label alone, except that it is still hidden for messages without a
	 * time.
	 */
	private int keyEvent = -1;

	public ChatMessageAdapter(Activity activity, MsgListView listView, MessageViewTemplate[] messageViewTemplates) {
		this.listView = listView;
		floatageTime = (TextView) activity.findViewById(R.id.flotage_datetime);
		this.listView.setFloatageTimeChange(new FloatageTimeChange());
		this.activity = activity;
		this.messages = new ArrayList<ImMessage>();
		this.viewTemplateList = new MessageViewTemplateList(messageViewTemplates);
		this.voicePlayer = new VoicePlayer(activity);
	}

	public void init() {
	}

	public VoicePlayer getVoicePlayer() {
		return this.voicePlayer;
	}

	public void setEvent(int scrollStatu) {
		try {
			if (scrollStatu == 1) {
				floatageTime.setText("");
				floatageTime.setVisibility(View.GONE);
			}
		} finally {
			// Stored in finally so the new state takes effect even if updating the label throws.
			keyEvent = scrollStatu;
		}
	}

	public int getViewTypeCount() {
		return this.viewTemplateList.getViewTypeCount();
	}

	/**
	 * ListView reuses a row only for positions of the same view type, which is what lets getView
	 * treat the recycled row's tag as a handler of the right template.
	 */
	public int getItemViewType(int position) {
		ImMessage message = (ImMessage) this.messages.get(position);
		return this.viewTemplateList.getItemViewType(message, position, this);
	}

	public int getCount() {
		return this.messages.size();
	}

	public Object getItem(int position) {
		return this.messages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setMessages(List<ImMessage> messages) {
		// The caller's list is kept rather than copied, so later appends and inserts change that
		// list too.
		this.messages = messages;
		notifyDataSetChanged();
	}

	public void appendMessages(List<ImMessage> messages) {
		this.messages.addAll(messages);
		notifyDataSetChanged();
	}

	public void insertMessages(int index, List<ImMessage> messages) {
		this.messages.addAll(index, messages);
		notifyDataSetChanged();
	}

	public void appendMessage(ImMessage message) {
		this.messages.add(message);
		notifyDataSetChanged();
	}

	public void release() {
		this.voicePlayer.destroy();
		int length = this.listView.getChildCount();
		// Only rows currently attached to the list are visited; handlers of rows outside it are
		// not destroyed here.
		for (int i = 0; i < length; i++) {
			View view = this.listView.getChildAt(i);

			MessageViewHandler messageViewHandler = (MessageViewHandler) view.getTag();
			if (messageViewHandler != null)
				messageViewHandler.destroy();
		}
	}

	public List<String> getIncomingVoiceMessageIds(int currentPosition) throws Exception {
		MessageService messageService = MessageService.newMessageService(this.activity.getApplicationContext());
		List<String> voiceMsgIds = new ArrayList<String>();

		// The run starts only if this message is received, is of business type 31, and has a raw
		// message of type audio/rimchat; otherwise the result is empty.
		ImMessage currentMsg = (ImMessage) this.messages.get(currentPosition);
		if (!currentMsg.isMsgReceiver())
			return voiceMsgIds;
		if (currentMsg.getMsgBusinessType() != 31)
			return voiceMsgIds;
		Message msg = messageService.getRawMessage(currentMsg.getMsgId());
		if (!"audio/rimchat".equals(msg.getStringAttribute(257)))
			return voiceMsgIds;
		voiceMsgIds.add(currentMsg.getMsgId());
		// If this message's attribute 110 equals 1, it is returned alone.
		if (msg.getIntAttribute(110).intValue() == 1) {
			return voiceMsgIds;
		}

		// 继续收集后续已送达的接收语音消息，遇到属性110为1的消息时停止
		int length = this.messages.size();
		// Later messages are skipped unless they are received, of business type 31, of type
		// audio/rimchat, and in status SendSuccess_c2s or SendSuccess_c2c. The first qualifying
		// message whose attribute 110 equals 1 ends the run and is not included.
		for (int i = currentPosition + 1; i < length; i++) {
			ImMessage message = (ImMessage) this.messages.get(i);
			if ((!message.isMsgReceiver()) || (message.getMsgBusinessType() != 31)) {
				continue;
			}
			Message rawMessage = messageService.getRawMessage(message.getMsgId());
			if ((!"audio/rimchat".equals(rawMessage.getStringAttribute(257)))
					|| (!message.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2s.toString()))
					&& (!message.getMsgSendStatus().equals(MessageSendStatusEnum.SendSuccess_c2c.toString()))) {
				continue;
			}
			if (rawMessage.getIntAttribute(110).intValue() == 1)
				break;
			voiceMsgIds.add(message.getMsgId());
		}

		return voiceMsgIds;
	}

	public void refreshMessageStatus(String msgId, MessageSendStatusEnum statusEnum) {
		Log.d("RIM_log", "Client R ----------------- " + msgId);
		for (ImMessage message : this.messages) {
			if (msgId.equals(message.getMsgId())) {
				String _statusEnum = message.getMsgSendStatus();
				// A message already at SendSuccess_c2c is never moved to another status. Only the
				// model object changes; no data-set notification is sent here.
				if (_statusEnum != null && _statusEnum.equals(MessageSendStatusEnum.SendSuccess_c2c.toString())) {
					return;
				}
				message.setMsgSendStatus(statusEnum.name());
			}
		}
		
	}

	public void refreshFileTransferMessageStatus(UUID transferFileSessionId, MessageSendStatusEnum statusEnum) {
		PendTransferFile pendTransferFile = FileTransferService.newFileTransferService(getActivity().getApplicationContext())
				.getPendTransferFile(transferFileSessionId);
		if (pendTransferFile == null)
			return;
		// Maps a file transfer session to its message id; unknown sessions are ignored.
		refreshMessageStatus(pendTransferFile.getMsgId(), statusEnum);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImMessage message = (ImMessage) this.messages.get(position);

		// A new row gets a fresh handler from the template chosen for this message. The handler is
		// stored as the tag so a recycled row can rebind without inflating again.
		if (convertView == null) {
			MessageViewTemplate viewTemplate = this.viewTemplateList.getItemViewTemplate(message, position, this);
			MessageViewHandler messageViewHandler = viewTemplate.newMessageViewHandler(this);
			messageViewHandler.bindMessage(message, position, this);
			View messageView = messageViewHandler.getView();
			messageView.setTag(messageViewHandler);
			convertView = messageView;
		} else {
			MessageViewHandler messageViewHandler = (MessageViewHandler) convertView.getTag();
			messageViewHandler.rebindMessage(message, position, this);
		}

		return convertView;
	}

	public List<ImMessage> getMessages() {
		return this.messages;
	}

	public Activity getActivity() {
		return this.activity;
	}

	public void stop() {
		this.voicePlayer.stopPlay();
	}

	class FloatageTimeChange implements MsgListView.FloatageTimeChange {
		FloatageTimeChange() {
		}

		public void onChange(int position) {
			try {
				if (floatageTime == null)
					return;
				// Positions past the end of the list are ignored.
				if (messages.size() - 1 < position)
					return;
					ImMessage imMessage = (ImMessage)messages.get(position);
					if (imMessage == null || imMessage.getMsgTime() == null){
						floatageTime.setVisibility(View.GONE);
					}else if (keyEvent == 1) {
						floatageTime.setText("");
						floatageTime.setVisibility(View.GONE);
					} else if (keyEvent == 0) {
						String flotage = floatageTime.getText().toString();
						String msgFotage = DateUtil.dateToString(imMessage.getMsgTime(), "yyyy年M月d日") + " " + DateUtil.getWeekOfDate(imMessage.getMsgTime());
						// Unchanged text returns early, so scrolling within one day does not reset
						// the label.
						if (!TextUtils.isEmpty(flotage) && flotage.equals(msgFotage))
							return;
						floatageTime.setVisibility(View.VISIBLE);
						floatageTime.setText(msgFotage);
					}
					
				return;
			} catch (Exception e) {
				LogUtil.print(e);
			}
		}
	}
}
