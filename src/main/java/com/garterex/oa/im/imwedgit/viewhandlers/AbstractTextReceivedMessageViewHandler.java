/*
 * Binds the body of a received text message after the common sender and time parts. The body goes
 * through FaceConversionUtil.getExpressionString, with 25 as the last argument. Tap and long-press
 * handlers find the message through the view's tag.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.view.View;
import android.widget.TextView;

import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imutil.FaceConversionUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.rim.sdk.R;

/**
 * Left-side bubble of a received text message (layout chat_item_txt_left); the sender parts are
 * shown only when the subclass says so. A tap on the text offers its phone numbers, mail and web
 * addresses; a long press offers copying.
 */
public abstract class AbstractTextReceivedMessageViewHandler extends AbstractReceivedMessageViewHandler {

	private TextView messageBody;

	public AbstractTextReceivedMessageViewHandler(ChatMessageAdapter adapter) {
		super(adapter, R.layout.chat_item_txt_left, R.id.chat_item_txt_left_icon, R.id.chat_item_txt_left_name,
				R.id.chat_item_txt_left_time);
		View convertView = getView();
		messageBody = (TextView) convertView.findViewById(R.id.chat_item_txt_left_msgcount);
	}

	@Override
	public void bindMessage(ImMessage message, int position, ChatMessageAdapter adapter) {
		super.bindMessage(message, position, adapter);
		messageBody.setText(FaceConversionUtil.getInstace(activity).getExpressionString(activity, message.getMsgBody(), 25));
		// The tag is set on every bind, so a recycled row's listeners act on the current message.
		messageBody.setTag(message);
		messageBody.setOnClickListener(new TxtMsgClickImpl());
		messageBody.setOnLongClickListener(new TxtMsgLongClickImpl());
	}
}
