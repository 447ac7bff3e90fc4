/*
 * Builds and fills the chat row for a shared-link message. The constructor inflates the left-side
 * share layout once and keeps its child views, and bindMessage refills those same views for each
 * message, so one handler can be rebound as the list scrolls. A bind first runs the base class
 * date-header logic, then shows or hides the sender block through the subclass hooks. It then
 * loads the raw protocol message through MessageService to get the content text and the thumbnail.
 * Taps on the icon and on the share area go to listeners defined in the base class.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.photomanage.BitmapCache;
import com.garterex.rim.sdk.R;

public abstract class AbstractLinkMessageViewHandler extends AbstractMessageViewHandler {

	private View convertView; // 自定义视图的根视图
    private TextView senderName;
    private TextView subject;
    private TextView content;
    private ImageView thumbnail;
    private TextView messageTime;
	private ImageView senderIcon;
	private RelativeLayout clickLayout;
	private ChatMessageAdapter adapter;
	
	/**
	 * The adapter must already return a live activity here, because its layout inflater builds the
	 * tree; every lookup below targets that one tree, so getView always hands back the same root.
	 */
	public AbstractLinkMessageViewHandler(ChatMessageAdapter adapter) {
		super();
		this.adapter = adapter;
		convertView = adapter.getActivity().getLayoutInflater()
				.inflate(R.layout.chat_item_share_left, null);
		// dateTimeView is the base class field, and assigning it from this layout is what lets
		// computeChatDateAndWeek show or hide this row's date header.
		dateTimeView = (TextView) convertView.findViewById(R.id.chat_datetime);
		senderName = (TextView) convertView.findViewById(R.id.chat_item_share_left_name); 
        subject = (TextView) convertView.findViewById(R.id.chat_item_share_left_subjectt);
        content = (TextView) convertView.findViewById(R.id.chat_item_share_left_coutent);
        thumbnail = (ImageView) convertView.findViewById(R.id.chat_item_share_left_thumbnail);
        messageTime = (TextView) convertView.findViewById(R.id.chat_item_share_left_time);
        senderIcon = (ImageView) convertView.findViewById(R.id.chat_item_share_left_icon); 
        clickLayout = (RelativeLayout) convertView.findViewById(R.id.chat_item_share_left_clicklayout);
	}

	@Override
	public void bindMessage(ImMessage message, int position,
			ChatMessageAdapter adapter) {
		super.bindMessage(message, position, adapter);
		// Both branches set visibility explicitly, so a handler rebound to a message of the other
		// kind does not keep the previous sender state.
		if(isShowSender()){
			senderName.setVisibility(View.VISIBLE);
			senderIcon.setVisibility(View.VISIBLE);
			senderIcon.setTag(message);
			// The message travels as the view tag, so ChatIconClickImpl can read it back when the
			// icon is tapped.
			senderIcon.setOnClickListener(new ChatIconClickImpl());
			String sender = getSenderName(message,position,adapter);
			// A null name becomes empty text, which clears the name left over from the previous
			// bind.
			senderName.setText(sender==null?"":sender);
			getSenderIcon(message,position,adapter,senderIcon);
		}else{
			senderName.setVisibility(View.GONE);
			senderIcon.setVisibility(View.GONE);
		}
		subject.setText(message.getMsgBody());
		/* 设置时间 */
		messageTime.setVisibility(View.VISIBLE);
		messageTime.setText(DateUtil.dateToString
				(message.getMsgTime(), "HH:mm"));
		
		// The content text and the image bytes are read from the full protocol message fetched by
		// id, not from ImMessage.
		Message msg = MessageService.newMessageService(adapter.getActivity().getApplicationContext()).getRawMessage(message.getMsgId());
		String mContent = msg.getStringAttribute(256);
		if (!TextUtils.isEmpty(mContent)) {
			if(mContent.contains("http://")){
				mContent = mContent.substring(0, mContent.indexOf("http://"));
				mContent +="http://……";
			}
			content.setText(mContent);
			content.setVisibility(View.VISIBLE);
		}else {
			content.setText("");
			// The empty branch hides the content view; the non-empty branch shows it again, so a
			// reused row displays later content.
			content.setVisibility(View.GONE);
		}
		Bitmap bitmap = null;
		// Attribute 257 is decoded as an image; a null array or bytes that do not decode both lead
		// to the hidden-thumbnail branch.
		byte[] bitmapByte = msg.getByteArrayAttribute(257);
		if(bitmapByte != null){
			bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
			if(bitmap != null){
				bitmap = BitmapCache.cutTopBitMap(bitmap);
			}
		}
		if(bitmap != null){
			thumbnail.setVisibility(View.VISIBLE);
			thumbnail.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		else{
			thumbnail.setVisibility(View.GONE);
		}
		// The whole share area carries the message as its tag; ShareMsgClickImpl reads it back and
		// opens the link.
		clickLayout.setTag(message);
		clickLayout.setOnClickListener(new ShareMsgClickImpl());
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
