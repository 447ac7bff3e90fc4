/*
 * Shared base of the received bubbles. The constructor inflates the layout the subclass names and
 * finds the common views by the ids it passes. bindMessage then fills the sender and time after
 * the parent class's binding. Subclasses call this bindMessage first, then bind their own views
 * found through getView().
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imutil.DateUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.rim.sdk.R;

/**
 * Left-side bubble of a received message: the row's layout with its date line, the sender's icon
 * and name (shown only when the subclass says so) and the message time; the subclass binds the
 * message body.
 */
public abstract class AbstractReceivedMessageViewHandler extends AbstractMessageViewHandler {

	private View convertView;
	private ImageView senderIcon;
	private TextView senderName;
	private TextView messageTime;

	protected AbstractReceivedMessageViewHandler(ChatMessageAdapter adapter, int layout, int senderIconId,
			int senderNameId, int messageTimeId) {
		// adapter and dateTimeView are inherited fields. They are set here, before any binding,
		// because this class inflates the row.
		this.adapter = adapter;
		// With a null parent, the root's layout_ attributes are not applied; the list gives the
		// row its params when it is attached.
		convertView = adapter.getActivity().getLayoutInflater().inflate(layout, null);
		// Every received layout must contain a view with the id chat_datetime.
		dateTimeView = (TextView) convertView.findViewById(R.id.chat_datetime);
		senderIcon = (ImageView) convertView.findViewById(senderIconId);
		senderName = (TextView) convertView.findViewById(senderNameId);
		messageTime = (TextView) convertView.findViewById(messageTimeId);
	}

	@Override
	public void bindMessage(ImMessage message, int position, ChatMessageAdapter adapter) {
		super.bindMessage(message, position, adapter);
		// The else branch sets the sender parts to GONE, so recycled rows do not keep them.
		if (isShowSender()) {
			senderIcon.setVisibility(View.VISIBLE);
			senderIcon.setTag(message);
			senderIcon.setOnClickListener(new ChatIconClickImpl());
			String sender = getSenderName(message, position, adapter);
			// A null or empty name hides the name line but keeps the icon.
			senderName.setVisibility(sender == null || sender.length() == 0 ? View.GONE : View.VISIBLE);
			senderName.setText(sender == null ? "" : sender);
			getSenderIcon(message, position, adapter, senderIcon);
		} else {
			senderIcon.setVisibility(View.GONE);
			senderName.setVisibility(View.GONE);
		}
		// Shows only the time, in 24-hour form, for example 14:05.
		messageTime.setText(DateUtil.dateToString(message.getMsgTime(), "HH:mm"));
	}

	/** Whether a received file's transfer status says it has arrived. */
	protected static boolean isReceived(String status) {
		// Either success state counts as received. Any other value, including null, does not.
		return MessageSendStatusEnum.SendSuccess_c2s.name().equals(status) || MessageSendStatusEnum.SendSuccess_c2c.name().equals(status);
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
