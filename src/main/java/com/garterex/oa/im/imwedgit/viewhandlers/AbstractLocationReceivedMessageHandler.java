/*
 * Builds the chat row for a received location message. The constructor inflates the left-side
 * location layout once and caches its views, and bindMessage refreshes them for each message. A
 * bind applies the base date-header logic and toggles the sender block through the subclass hooks.
 * It then loads the raw protocol message to show the text in attribute 12 along with the message
 * time. Tapping the row hands off to the base class LocationMsgClickListener, which reads the
 * stored attributes again for itself.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.rim.sdk.R;

public abstract class AbstractLocationReceivedMessageHandler extends AbstractMessageViewHandler {

	private View convertView; // 自定义视图的根视图
	private ImageView senderIcon;
	private TextView senderName;
	private TextView messageBody;
	private TextView messageTime;
	
	private RelativeLayout clickLayout;
	private ChatMessageAdapter adapter;

	/**
	 * The adapter must already supply an activity, because its inflater builds the tree that every
	 * view lookup below searches.
	 */
	public AbstractLocationReceivedMessageHandler(ChatMessageAdapter adapter) {
		super();
		this.adapter = adapter;
		 convertView = adapter.getActivity().getLayoutInflater()
					.inflate(R.layout.chat_item_send_loc_left, null);
		 // Sets the base class field, so computeChatDateAndWeek toggles this layout's date header.
		 dateTimeView = (TextView) convertView.findViewById(R.id.chat_datetime);
		 senderIcon = (ImageView) convertView.findViewById(R.id.chat_item_send_loc_left_icon);
		 senderName = (TextView) convertView.findViewById(R.id.chat_item_send_loc_left_name); 
		 messageBody = (TextView) convertView.findViewById(R.id.chat_item_send_loc_left_msgcount);
		 messageTime = (TextView) convertView.findViewById(R.id.chat_item_send_loc_left_time);
		 
		 clickLayout = (RelativeLayout) convertView.findViewById(R.id.chat_item_send_left_clicklayout);
	}

	@Override
	public void bindMessage(ImMessage message, int position,
			final ChatMessageAdapter adapter) {
		super.bindMessage(message, position, adapter);
		// Both branches set visibility explicitly, so a reused handler does not keep the sender
		// state of the message it showed before.
		if(isShowSender()){
			senderIcon.setVisibility(View.VISIBLE);
			senderIcon.setTag(message);
			senderIcon.setOnClickListener(new ChatIconClickImpl());
			senderName.setVisibility(View.VISIBLE);
			String sender = getSenderName(message,position,adapter);
			senderName.setText(sender==null?"":sender);
			getSenderIcon(message,position,adapter,senderIcon);
		}else{
			senderIcon.setVisibility(View.GONE);
			senderName.setVisibility(View.GONE);
		}
		// The body and the time are shown on every bind, which undoes any hidden state a reused
		// view might carry.
		messageBody.setVisibility(View.VISIBLE);
		messageTime.setVisibility(View.VISIBLE);
		
		// The full protocol message is fetched by id; the string in attribute 12 becomes the row
		// text.
		Message msg = MessageService.newMessageService(adapter.getActivity().getApplicationContext()).getRawMessage(message.getMsgId());
		String program = msg.getStringAttribute(12);
		int latitude = msg.getIntAttribute(13);
		int longitude = msg.getIntAttribute(11);
		messageBody.setText(program);
		messageTime.setText(DateUtil.dateToString
				(message.getMsgTime(), "HH:mm"));
		// The tag carries the message to LocationMsgClickListener, which rereads the attributes
		// from the stored blob.
		clickLayout.setTag(message);
		clickLayout.setOnClickListener(new LocationMsgClickListener());
	}

	@Override
	public View getView() {
		return convertView;
	}
	
	/**
     * 获取群聊天前对应的名字,比如:***说:
     * @param message
     * @param position
     * @param adapter
     */
	public abstract String getSenderName( ImMessage message, int position,  ChatMessageAdapter adapter);
	
	/**
	 * 需要处理的消息是否需要显示消息来源
	 * @return
	 */
	public abstract boolean isShowSender();
	
	/**
	 * 获取消息来源图标的
	 * @param message
	 * @param position
	 * @param adapter
	 */
	public abstract void getSenderIcon(ImMessage message,int position,ChatMessageAdapter adapter,ImageView imageView);
}
