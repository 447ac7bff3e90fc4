/*
 * Binds a received voice message to a reused chat row and keeps the row's playing animation in
 * step with the adapter's shared VoicePlayer. Each bind reads the raw message through
 * MessageService to get the shown length and the unplayed dot. It then moves this handler's play
 * listener from the previously bound message id to the new one. It also sets a tap that plays a
 * list the adapter builds from this position.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.VoicePlayer;
import com.garterex.oa.util.PxUtil;
import com.garterex.rim.sdk.R;

import java.util.List;

/**
 * Left-side bubble of a received voice message (layout chat_item_record_left): length, a dot
 * while it was not played (attribute 110 = 0) and the playing animation. A tap plays it and the
 * unplayed voice messages after it.
 */
public abstract class AbstractVoiceReceivedMessageViewHandler extends AbstractReceivedMessageViewHandler implements VoicePlayer.PlayEventListener {

	private RelativeLayout clickLayout;
	private ImageView progress;
	private TextView voiceLen;
	private ImageView unreadDot;
	private TextView widthAdjuster;
	private VoiceAnimator voiceAnimator;
	/**
	 * Message id this handler is registered under with the VoicePlayer; null until the first bind,
	 * kept so a rebind or destroy can remove that same registration.
	 */
	private String boundMsgId;

	public AbstractVoiceReceivedMessageViewHandler(ChatMessageAdapter adapter) {
		super(adapter, R.layout.chat_item_record_left, R.id.chat_item_record_left_icon, R.id.chat_item_record_left_name,
				R.id.chat_item_record_left_time);
		View convertView = getView();
		clickLayout = (RelativeLayout) convertView.findViewById(R.id.chat_item_record_left_rel);
		progress = (ImageView) convertView.findViewById(R.id.chat_item_record_left_progress);
		voiceLen = (TextView) convertView.findViewById(R.id.chat_item_record_left_seconds);
		unreadDot = (ImageView) convertView.findViewById(R.id.chat_item_record_left_unread);
		widthAdjuster = (TextView) convertView.findViewById(R.id.chat_item_record_left_widcontr);
		voiceAnimator = new VoiceAnimator(adapter.getActivity(), progress);
	}

	@Override
	public void bindMessage(final ImMessage message, final int position, final ChatMessageAdapter adapter) {
		super.bindMessage(message, position, adapter);
		// A recycled row may still show a frame from another clip's animation, so the still frame
		// is set first.
		progress.setBackgroundResource(R.drawable.record_3);
		Message raw = MessageService.newMessageService(activity.getApplicationContext()).getRawMessage(message.getMsgId());
		// A message missing from the raw store, or one without attribute 254, gives length 0,
		// which shows a blank; 12 shows as 12 followed by a double quote.
		Integer seconds = raw == null ? null : raw.getIntAttribute(254);
		int length = seconds == null ? 0 : seconds;
		voiceLen.setText(length > 0 ? length + "\"" : " ");
		Integer played = raw == null ? null : raw.getIntAttribute(110);
		// The dot needs attribute 110 present and equal to 0; a missing raw message or attribute
		// hides it.
		unreadDot.setVisibility(played != null && played == 0 ? View.VISIBLE : View.GONE);

		// the bubble grows with the clip: under 30 s 80 dp, up to 60 s 100 dp, longer 150 dp
		int width = length < 30 ? 80 : (length <= 60 ? 100 : 150);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) widthAdjuster.getLayoutParams();
		// The dp width is converted to pixels for this screen; a length of 0 from a missing
		// attribute lands in the 80 dp case.
		params.width = PxUtil.dip2px(activity, width);
		widthAdjuster.setLayoutParams(params);

		// The listener must leave the old id before joining the new one, or play events of the
		// message this row showed before would animate it.
		if (boundMsgId != null) {
			adapter.getVoicePlayer().removePlayEventListener(boundMsgId, this);
		}
		voiceAnimator.stop();
		boundMsgId = message.getMsgId();
		adapter.getVoicePlayer().addPlayEventListener(boundMsgId, this);

		clickLayout.setTag(message);
		clickLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The adapter builds the playlist from this position; an empty list plays
					// nothing, yet the dot is still hidden.
					List<String> playlist = adapter.getIncomingVoiceMessageIds(position);
					if (!playlist.isEmpty()) {
						adapter.getVoicePlayer().startPlay(playlist);
					}
					unreadDot.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onPlayEvent(String msgId, int eventType) {
		// Every event other than EVENT_START_PLAY stops the animation, so the row animates only
		// from a start until the next event for its message.
		if (eventType == VoicePlayer.EVENT_START_PLAY) {
			voiceAnimator.start();
		} else {
			voiceAnimator.stop();
		}
	}

	@Override
	public void destroy() {
		voiceAnimator.stop();
		if (boundMsgId != null && adapter != null) {
			adapter.getVoicePlayer().removePlayEventListener(boundMsgId, this);
		}
	}
}
