package com.garterex.oa.im.imwedgit.viewhandlers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imutil.FaceConversionUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.rim.sdk.R;

/**
 * Left-side bubble of a received text message (layout chat_item_txt_left); the sender parts are
 * shown only when the subclass says so. A tap on the text offers its phone numbers, mail and web
 * addresses; a long press offers copying.
 */
public abstract class AbstractTextReceivedMessageViewHandler extends AbstractMessageViewHandler {

	private View convertView;
	private ImageView senderIcon;
	private TextView senderName;
	private TextView messageBody;
	private TextView messageTime;

	public AbstractTextReceivedMessageViewHandler(ChatMessageAdapter adapter) {
		this.adapter = adapter;
		convertView = adapter.getActivity().getLayoutInflater().inflate(R.layout.chat_item_txt_left, null);
		dateTimeView = (TextView) convertView.findViewById(R.id.chat_datetime);
		senderIcon = (ImageView) convertView.findViewById(R.id.chat_item_txt_left_icon);
		senderName = (TextView) convertView.findViewById(R.id.chat_item_txt_left_name);
		messageBody = (TextView) convertView.findViewById(R.id.chat_item_txt_left_msgcount);
		messageTime = (TextView) convertView.findViewById(R.id.chat_item_txt_left_time);
	}

	@Override
	public void bindMessage(ImMessage message, int position, ChatMessageAdapter adapter) {
		super.bindMessage(message, position, adapter);
		if (isShowSender()) {
			senderIcon.setVisibility(View.VISIBLE);
			senderIcon.setTag(message);
			senderIcon.setOnClickListener(new ChatIconClickImpl());
			String sender = getSenderName(message, position, adapter);
			senderName.setVisibility(sender == null || sender.length() == 0 ? View.GONE : View.VISIBLE);
			senderName.setText(sender == null ? "" : sender);
			getSenderIcon(message, position, adapter, senderIcon);
		} else {
			senderIcon.setVisibility(View.GONE);
			senderName.setVisibility(View.GONE);
		}
		messageBody.setText(FaceConversionUtil.getInstace(activity).getExpressionString(activity, message.getMsgBody(), 25));
		messageBody.setTag(message);
		messageBody.setOnClickListener(new TxtMsgClickImpl());
		messageBody.setOnLongClickListener(new TxtMsgLongClickImpl());
		messageTime.setText(DateUtil.dateToString(message.getMsgTime(), "HH:mm"));
	}

	@Override
	public View getView() {
		return convertView;
	}

	/** Name shown above the bubble, e.g. the group member; null for none. */
	public abstract String getSenderName(ImMessage message, int position, ChatMessageAdapter adapter);

	/** Whether the sender's icon and name are shown. */
	public abstract boolean isShowSender();

	/** Loads the sender's icon into the view. */
	public abstract void getSenderIcon(ImMessage message, int position, ChatMessageAdapter adapter, ImageView imageView);
}
