/*
 * Runs one conversation, keyed by msgOwn and componentId. The componentId prefix picks group,
 * service or one-to-one handling for the row templates and the outgoing message fields. onCreate
 * reads the extras, builds the list and its adapter, loads the newest page of stored messages and
 * registers for message and file transfer events, which onDestroy removes again. Sending stores
 * the message, appends it to the list and hands it to the connection service; a file also gets a
 * pending-transfer record under a new session id. Incoming messages, receipts and transfer
 * callbacks then update rows in place, by message id or by session id.
 */
package com.garterex.oa.im.imactivity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.FileTransferService;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imconnectionservice.ServiceCallback;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imenum.ChatTypeEnum;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.ItemInfo;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.improvider.RecentChat;
import com.garterex.oa.im.improvider.SoundMeter;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imutil.FaceConversionUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.ExpandChatWays;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;
import com.garterex.oa.im.imwedgit.MsgListView;
import com.garterex.oa.im.imwedgit.viewhandlers.AbstractMessageViewHandler;
import com.garterex.oa.im.imwedgit.viewhandlers.GroupChatFileReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.GroupChatImageReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.GroupChatLinkMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.GroupChatLocationReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.GroupChatTextReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.GroupChatVoiceReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.GxChatFileReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.GxServiceChatImageReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.GxServiceChatTextReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.GxServiceChatVoiceReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SentVoiceMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SingleChatFileReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SingleChatImageReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SingleChatLinkMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SingleChatLocationReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SingleChatTextReceivedMessageViewTemplate;
import com.garterex.oa.im.imwedgit.viewhandlers.SingleChatVoiceReceivedMessageViewTemplate;
import com.garterex.oa.im.photomanage.BitmapCache;
import com.garterex.oa.im.photoselect.PhotoSelectActivity;
import com.garterex.oa.im.recentchat.RecentChatViewRefreshers;
import com.garterex.oa.provider.ImSign;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The chat screen of one conversation: a user (extra "msgOwn" = the peer's IM number) or, with
 * extra "msgFromComponentId", a group ("groupchat.*") or the customer service ("cus-svc*").
 * Extra "msgReceiverName" is the title. It shows the stored messages, 50 at a time, sends text,
 * voice, pictures, photos and the position, and follows new messages, receipts and file
 * transfers.
 */
public class ChatActivity extends BaseChatActivity {

	/** the server component file uploads are negotiated with */
	private static final PeerId FILE_SERVER = new PeerId("", "");

	/**
	 * Conversation key together with componentId. The same pair selects the stored messages, the
	 * recent chat row and the incoming messages this screen shows.
	 */
	private String msgOwn;
	/**
	 * Never null after onCreate, so prefix tests and equals need no null check.
	 */
	private String componentId;
	private String receiverName;
	private MsgListView listView;
	private ChatMessageAdapter adapter;
	/** offset of the oldest message shown */
	private int loadedOffset;
	/**
	 * True between onResume and onPause; it decides whether a newly received message counts as
	 * read.
	 */
	private boolean resumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// The extras are read before super.onCreate, so anything the base class calls back during
		// its own setup already sees them.
		msgOwn = intent.getStringExtra("msgOwn");
		componentId = intent.getStringExtra("msgFromComponentId");
		if (componentId == null) {
			componentId = "";
		}
		receiverName = intent.getStringExtra("msgReceiverName");
		super.onCreate(savedInstanceState);
		// Without a peer, the activity finishes before the adapter exists. That is why the
		// lifecycle and receive methods test adapter for null.
		if (TextUtils.isEmpty(msgOwn)) {
			ToastUtil.showToast(this, 0, getString(R.string.operate_fail));
			finish();
			return;
		}

		listView = (MsgListView) findViewById(R.id.activity_chat_msg_listView);
		adapter = new ChatMessageAdapter(this, listView, templates());
		listView.setAdapter(adapter);
		listView.setRequestListViewData(this);
		initChatWays();
		// Messages are loaded before the handlers are registered, so a message arriving later is
		// appended after the loaded page.
		loadLatestMessages();

		ServiceUtils.addMessageEventHandler(this, this);
		ServiceUtils.addFileTransferListener(this, this);
		// Opening the chat marks everything in it as read.
		clearUnread();
	}

	private boolean isGroup() {
		// Group ids start with "groupchat." and service ids with "cus-svc"; any other component id
		// counts as a one-to-one chat.
		return componentId.startsWith("groupchat.");
	}

	private boolean isService() {
		return componentId.startsWith("cus-svc");
	}

	/** Row templates; the first that accepts a message draws it. */
	private MessageViewTemplate[] templates() {
		List<MessageViewTemplate> list = new ArrayList<MessageViewTemplate>();
		// The sent templates come first, so an outgoing message never reaches a received template.
		// The voice one precedes SentMessageViewTemplate, which accepts every sent message.
		list.add(new SentVoiceMessageViewTemplate());
		list.add(new SentMessageViewTemplate());
		if (isGroup()) {
			list.add(new GroupChatTextReceivedMessageViewTemplate());
			list.add(new GroupChatImageReceivedMessageViewTemplate());
			list.add(new GroupChatVoiceReceivedMessageViewTemplate());
			list.add(new GroupChatLocationReceivedMessageViewTemplate());
			list.add(new GroupChatLinkMessageViewTemplate());
			list.add(new GroupChatFileReceivedMessageViewTemplate());
		} else if (isService()) {
			list.add(new GxServiceChatTextReceivedMessageViewTemplate());
			list.add(new GxServiceChatImageReceivedMessageViewTemplate());
			list.add(new GxServiceChatVoiceReceivedMessageViewTemplate());
			list.add(new GxChatFileReceivedMessageViewTemplate());
		} else {
			list.add(new SingleChatTextReceivedMessageViewTemplate());
			list.add(new SingleChatImageReceivedMessageViewTemplate());
			list.add(new SingleChatVoiceReceivedMessageViewTemplate());
			list.add(new SingleChatLocationReceivedMessageViewTemplate());
			list.add(new SingleChatLinkMessageViewTemplate());
			list.add(new SingleChatFileReceivedMessageViewTemplate());
		}
		// anything else (e.g. a kind this screen cannot draw) as plain text
		list.add(new FallbackMessageViewTemplate());
		return list.toArray(new MessageViewTemplate[list.size()]);
	}

	@Override
	protected void initTopView(BaseChatActivity activity) {
		TextView title = (TextView) findViewById(R.id.chat_titlebar_name);
		if (title != null) {
			// Falls back to the peer's number when no name was passed.
			title.setText(TextUtils.isEmpty(receiverName) ? msgOwn : receiverName);
		}
	}

	/** Fills the "more" panel: pictures, camera, position. */
	private void initChatWays() {
		LinearLayout container = (LinearLayout) findViewById(R.id.expand_chat_ways_lin);
		ExpandChatWays ways = new ExpandChatWays(this);
		ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
		items.add(new ItemInfo(android.R.drawable.ic_menu_gallery, getString(R.string.picture), ChatTypeEnum.PICTURE));
		items.add(new ItemInfo(android.R.drawable.ic_menu_camera, getString(R.string.im_chat_camera), ChatTypeEnum.CAMERA));
		items.add(new ItemInfo(android.R.drawable.ic_menu_mylocation, getString(R.string.im_chat_location), ChatTypeEnum.LOCATION));
		ways.setClick(this, new ExpandChatWays.ItemClickL() {
			@Override
			public void onItemClickL(ChatTypeEnum chatType) {
				// The panel is hidden before the next screen opens.
				hidChatView();
				switch (chatType) {
					case PICTURE:
						Intent pick = new Intent(ChatActivity.this, PhotoSelectActivity.class);
						// At most 9 pictures per pick.
						pick.putExtra("maxCount", 9);
						startActivityForResult(pick, GET_IMG);
						break;
					case CAMERA:
						startSystemCameraActivity();
						break;
					case LOCATION:
						Intent location = new Intent(ChatActivity.this, LocationActivity.class);
						// The pick results come back under GET_IMG and GET_LOC;
						// onActivityResultOfChild below handles only GET_LOC.
						location.putExtra("signType", LocationActivity.CHAT_LOC);
						startActivityForResult(location, GET_LOC);
						break;
					default:
						break;
				}
			}
		}, items);
		// Clearing first keeps a second call from adding a second panel.
		container.removeAllViews();
		container.addView(ways, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private MessageService messageService() {
		return MessageService.newMessageService(getApplicationContext());
	}

	private void loadLatestMessages() {
		// Example: with 120 stored messages and a FIRST_COUNT of 50, loadedOffset becomes 70 and
		// messages 70 to 119 are shown. With 30 stored messages, it is 0 and all 30 are shown.
		int count = messageService().getMessageCount(msgOwn, componentId);
		loadedOffset = Math.max(0, count - FIRST_COUNT);
		List<ImMessage> messages = new ArrayList<ImMessage>(messageService().getMessages(msgOwn, componentId, loadedOffset, FIRST_COUNT));
		adapter.setMessages(messages);
		// Scrolls to the newest row; max keeps an empty list at row 0.
		listView.setSelection(Math.max(0, adapter.getCount() - 1));
	}

	/** Sets the conversation's unread count to 0 and tells the recent chat list. */
	private void clearUnread() {
		ContentValues values = new ContentValues();
		values.put(RecentChat.MSG_UNREAD_COUNT, 0);
		// Only the row with both the same owner and the same component id is reset.
		getContentResolver().update(RecentChat.CONTENT_URI, values, RecentChat.MSG_OWN + " = ? and " + RecentChat.COMP_ID + " = ?",
				new String[]{msgOwn, componentId});
		RecentChatViewRefreshers.getInstance().fireRecentChatViewRefreshed(msgOwn, componentId);
	}

	/** A new outgoing message of this conversation. */
	private Message newMessage(int businessType, String body) {
		String me = RosterService.newInstance(this).getMyImNumber();
		Message message = new Message();
		message.setFrom(new PeerId(me));
		message.setTo(new PeerId(msgOwn, componentId));
		// Group and service chats use message type 1 and one-to-one chats use 0. Only group
		// messages also carry the sender's own number, in string attribute 1.
		message.setMessageType(isGroup() || isService() ? 1 : 0);
		message.setBusinessType(businessType);
		message.setMessageBody(body);
		if (isGroup()) {
			message.setStringAttribute(1, me);
		}
		return message;
	}

	/** Stores the message, shows it and sends it. */
	private void storeAndSend(Message message) {
		// Order matters: the message is saved and on screen before it goes out, so receipts and
		// failures for its id find both the stored message and the list row.
		ImMessage imMessage = getImMessage(message);
		messageService().saveMessage(imMessage, message);
		showOwnMessage(imMessage);
		ServiceUtils.sendMessage(this, message.getTo(), message);
	}

	private void showOwnMessage(ImMessage imMessage) {
		adapter.appendMessage(imMessage);
		// Scrolls to the new last row and updates the recent chat list.
		listView.setSelection(adapter.getCount() - 1);
		RecentChatViewRefreshers.getInstance().fireRecentChatViewRefreshed(msgOwn, componentId);
	}

	@Override
	protected void clickSendBtn(String msg) {
		// Text goes out with business type 0; the input is cleared only after the message has been
		// handed on.
		storeAndSend(newMessage(0, msg));
		EditText input = (EditText) findViewById(R.id.activity_chat_msg_et);
		input.setText("");
	}

	@Override
	protected void sendFile(File file, String content, String mimeType) {
		// Voice clips are recognised only by this mime type. They also get a duration and an extra
		// int attribute.
		boolean audio = "audio/rimchat".equals(mimeType);
		Message message = newMessage(31, content);
		// Attributes 255, 256 and 257 carry the file name, byte length and mime type. Business
		// type 31 is also what SentMessageViewHandler checks before showing the file.
		message.setStringAttribute(255, file.getName());
		message.setLongAttribute(256, file.length());
		message.setStringAttribute(257, mimeType);
		if (audio) {
			try {
				// A duration that cannot be read is sent as 0 rather than dropping the clip.
				message.setIntAttribute(254, (int) SoundMeter.getAmrDuration(file));
			} catch (Exception e) {
				message.setIntAttribute(254, 0);
			}
			message.setIntAttribute(110, 1);
		}
		ImMessage imMessage = getImMessage(message);
		messageService().saveMessage(imMessage, message);
		// A new session id ties the pending record to the later upload; refreshTransfer finds the
		// row by this id.
		final UUID sessionId = UUID.randomUUID();
		// The pending record is saved as Sending and Outgoing before the upload is queued.
		PendTransferFile.savePendTransferFileFMsg(this, FILE_SERVER, message, sessionId, file, MessageSendStatusEnum.Sending.name(),
				FileTransferInfo.FileTransferWay.Outgoing);
		showOwnMessage(imMessage);

		final PeerId receiver = message.getTo();
		// Final copies for the callback, which runs with the connection service.
		final File upload = file;
		final boolean isAudio = audio;
		Boolean queued = ServiceUtils.execute(this, new ServiceCallback<Boolean>() {
			@Override
			public Boolean execute(ConnectionService service) {
				// With no service the callback reports false, and the message is marked failed
				// below.
				if (service == null) {
					return false;
				}
				try {
					service.asyncSendFile(sessionId, receiver, FILE_SERVER, upload, isAudio);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		});
		// Boolean.TRUE.equals also treats a null result as failure. The state is then set to
		// SendFail in the pending record, in the message store and in the row.
		if (!Boolean.TRUE.equals(queued)) {
			PendTransferFile.updateStatue(this, sessionId.toString(), MessageSendStatusEnum.SendFail.name());
			messageService().setMessageSendFailed(imMessage.getMsgId());
			adapter.refreshMessageStatus(imMessage.getMsgId(), MessageSendStatusEnum.SendFail);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResultOfChild(int requestCode, int resultCode, Intent data) {
		// Only the location result is handled here; a missing intent or extra ends the method
		// without a message.
		if (requestCode != GET_LOC || data == null) {
			return;
		}
		ImSign sign = (ImSign) data.getSerializableExtra("imsign");
		if (sign == null) {
			return;
		}
		// A null remark is sent as an empty address.
		String address = sign.getRemark() == null ? "" : sign.getRemark();
		// business type 2 is a position in a one-to-one chat, 1 in a group chat
		Message message = newMessage(isGroup() ? 1 : 2, "[" + getString(R.string.im_chat_location) + "] " + address);
		// The position goes out twice: as readable text in the body, and as int attributes 13 and
		// 11 with the address in string attribute 12.
		message.setIntAttribute(13, sign.getLatitude());
		message.setIntAttribute(11, sign.getLongitude());
		message.setStringAttribute(12, address);
		storeAndSend(message);
	}

	private boolean isThisChat(ImMessage message) {
		// A null component id is treated as "", matching how componentId was set in onCreate.
		String comp = message.getMsgFromComponentId() == null ? "" : message.getMsgFromComponentId();
		return msgOwn.equals(message.getMsgOwn()) && componentId.equals(comp);
	}

	@Override
	protected boolean onReceiveMessageT(Object ms) {
		// Returns false for anything else: an object that is not an ImMessage, a call before
		// setup, or another conversation.
		if (!(ms instanceof ImMessage) || adapter == null) {
			return false;
		}
		ImMessage message = (ImMessage) ms;
		if (!isThisChat(message)) {
			return false;
		}
		adapter.appendMessage(message);
		listView.setSelection(adapter.getCount() - 1);
		// While paused, the message is appended but the conversation stays unread.
		if (resumed) {
			clearUnread();
		}
		// a message shown on screen needs no status-bar notice
		return resumed;
	}

	@Override
	protected void onClientReceiptMessageT(MessageReceipt message) {
		// A receipt from the peer marks the row SendSuccess_c2c. A server receipt marks it
		// SendSuccess_c2s and a delivery failure marks it SendFail; each finds the row by the
		// message id as a string.
		adapter.refreshMessageStatus(message.getMessageId().toString(), MessageSendStatusEnum.SendSuccess_c2c);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onServerReceiptMessageT(Message message) {
		adapter.refreshMessageStatus(message.getId().toString(), MessageSendStatusEnum.SendSuccess_c2s);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDeliverFailedMessageT(Message message) {
		adapter.refreshMessageStatus(message.getId().toString(), MessageSendStatusEnum.SendFail);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onRefreshT() {
		if (adapter == null || loadedOffset <= 0) {
			return;
		}
		// Example with a FIRST_COUNT of 50: at offset 70 this loads 50 messages starting at 20,
		// next time 20 messages from 0, and after that loadedOffset is 0 and nothing more loads.
		int newOffset = Math.max(0, loadedOffset - FIRST_COUNT);
		List<ImMessage> older = messageService().getMessages(msgOwn, componentId, newOffset, loadedOffset - newOffset);
		loadedOffset = newOffset;
		adapter.insertMessages(0, new ArrayList<ImMessage>(older));
		// Selecting the first row after the inserted ones keeps the message that was on top in
		// view.
		listView.setSelection(older.size());
	}

	@Override
	protected void onCompleteT(FileTransferInfo info) {
		// A finished upload marks the row SendSuccess_c2s, a cancelled one marks it cancel, and an
		// error marks it SendFail.
		refreshTransfer(info, MessageSendStatusEnum.SendSuccess_c2s);
	}

	@Override
	protected void onCancelT(FileTransferInfo info) {
		refreshTransfer(info, MessageSendStatusEnum.cancel);
	}

	/**
	 * Progress is not shown.
	 */
	@Override
	protected void onDataT(FileTransferInfo info, long total, long progress) {
	}

	@Override
	protected void onErrorT(FileTransferInfo info) {
		refreshTransfer(info, MessageSendStatusEnum.SendFail);
	}

	private void refreshTransfer(FileTransferInfo info, MessageSendStatusEnum status) {
		// A transfer without a session id cannot be matched to a row.
		if (adapter == null || info == null || info.getSessionId() == null) {
			return;
		}
		adapter.refreshFileTransferMessageStatus(info.getSessionId(), status);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume clears the unread count, so messages that came in while paused count as
		// read once the user returns.
		resumed = true;
		if (adapter != null) {
			clearUnread();
		}
	}

	@Override
	protected void onPause() {
		resumed = false;
		// Skipped when onCreate finished early and no adapter was built.
		if (adapter != null) {
			adapter.stop();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ServiceUtils.removeMessageEventHandler(this, this);
		ServiceUtils.removeFileTransferListener(this, this);
		if (adapter != null) {
			adapter.release();
		}
	}

	/**
	 * Right-side bubble of a message this user sent, other than voice: text, position or file (a
	 * picture shows itself), with its send state.
	 */
	private static class SentMessageViewTemplate implements MessageViewTemplate {

		@Override
		public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
			return new SentMessageViewHandler(adapter);
		}

		@Override
		public boolean accept(ImMessage message, int position, ChatMessageAdapter adapter) {
			// Accepts every sent message; the template list puts the sent voice template first, so
			// voice clips go to it.
			return !message.isMsgReceiver();
		}
	}

	private static class SentMessageViewHandler extends AbstractMessageViewHandler {
		private View convertView;
		private ImageView icon;
		private TextView body;
		private ImageView picture;
		private ImageView status;
		private TextView time;

		SentMessageViewHandler(ChatMessageAdapter adapter) {
			this.adapter = adapter;
			convertView = adapter.getActivity().getLayoutInflater().inflate(R.layout.chat_item_txt_right, null);
			dateTimeView = (TextView) convertView.findViewById(R.id.chat_datetime);
			icon = (ImageView) convertView.findViewById(R.id.chat_item_txt_right_icon);
			body = (TextView) convertView.findViewById(R.id.chat_item_txt_right_msgcount);
			picture = (ImageView) convertView.findViewById(R.id.chat_item_txt_right_picture);
			status = (ImageView) convertView.findViewById(R.id.chat_item_txt_right_status);
			time = (TextView) convertView.findViewById(R.id.chat_item_txt_right_time);
		}

		@Override
		public void bindMessage(ImMessage message, int position, ChatMessageAdapter adapter) {
			super.bindMessage(message, position, adapter);
			// The avatar is always the signed-in user's own.
			IconLoader.getInstace(activity).requestIcon(activity, RosterService.newInstance(activity).getMyImNumber(), icon);
			// Each bind resets the picture and text views, so nothing from an earlier bind of this
			// view remains.
			picture.setVisibility(View.GONE);
			body.setVisibility(View.VISIBLE);
			// Expression codes in the text are turned into images; 25 is passed straight on to
			// FaceConversionUtil.
			body.setText(FaceConversionUtil.getInstace(activity).getExpressionString(activity, message.getMsgBody(), 25));
			if (message.getMsgBusinessType() == 31) {
				// File messages look up their pending transfer by message id.
				PendTransferFile file = FileTransferService.newFileTransferService(activity.getApplicationContext())
						.getPendTransferFile(message.getMsgId());
				// Only an image file with a path gets a thumbnail. If none can be made, the text
				// stays visible.
				if (file != null && file.getMimeType() != null && file.getMimeType().startsWith("image/") && file.getFilePath() != null) {
					try {
						Bitmap bitmap = BitmapCache.createImageThumbnail(file.getFilePath(), 256 * 256, false);
						if (bitmap != null) {
							picture.setImageBitmap(bitmap);
							picture.setVisibility(View.VISIBLE);
							body.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (file != null && file.getFileName() != null) {
					// Any other file shows the body followed by the file name.
					body.setText(message.getMsgBody() + " " + file.getFileName());
				}
			}
			showStatus(message.getMsgSendStatus());
			time.setText(DateUtil.dateToString(message.getMsgTime(), "HH:mm"));
		}

		private void showStatus(String state) {
			// Sending states and any unknown state, null included, show the sending icon; a
			// cancelled transfer shows no icon at all.
			status.setVisibility(View.VISIBLE);
			if (MessageSendStatusEnum.SendSuccess_c2c.name().equals(state)) {
				status.setImageResource(R.drawable.exsys_msg_c2c);
			} else if (MessageSendStatusEnum.SendSuccess_c2s.name().equals(state)) {
				status.setImageResource(R.drawable.exsys_msg_c2s);
			} else if (MessageSendStatusEnum.SendFail.name().equals(state)) {
				status.setImageResource(R.drawable.msg_unsend);
			} else if (MessageSendStatusEnum.cancel.name().equals(state)) {
				status.setVisibility(View.GONE);
			} else {
				status.setImageResource(R.drawable.exsys_msg_sending);
			}
		}

		@Override
		public View getView() {
			return convertView;
		}
	}

	/**
	 * Received message of a kind this chat has no bubble for, shown as its text.
	 */
	private static class FallbackMessageViewTemplate implements MessageViewTemplate {

		@Override
		public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
			// Draws the row with the one-to-one text handler, whatever kind of chat this is.
			return new SingleChatTextReceivedMessageViewTemplate().newMessageViewHandler(adapter);
		}

		@Override
		public boolean accept(ImMessage message, int position, ChatMessageAdapter adapter) {
			// Accepts every message, so as the last template it gives each message a row.
			return true;
		}
	}
}
