/*
 * Builds the single status-bar notice for incoming messages. notifyMessage first updates the two
 * static counters, then picks the notice text from them: a single sender gives that sender and the
 * body, several senders give a summary. The counters are plain static fields shared with the chat
 * screens. Whoever clears the notice must also empty the map and zero the total, or the next
 * notice keeps counting from the old values.
 */
package com.garterex.oa.im.imutil;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.oa.im.imconnectionservice.VoiceService;
import com.garterex.rim.sdk.R;

import java.util.HashMap;

/**
 * Status-bar notice for messages no open screen has shown. All messages share one notice (id
 * -4370); the chat screens reset the counters and cancel it when they open.
 */
public class NotificationUtil {

	/** notice id shared by all message notices (0xffffeeee) */
	private static final int NOTIFICATION_ID = 0xffffeeee;

	/**
	 * On Android 8 and later, the channel is registered under this id. The builder gets the same
	 * id, and older systems ignore it.
	 */
	private static final String CHANNEL_ID = "im_messages";

	/** unread messages per conversation (sender id) since the notice was last cleared */
	public static HashMap<String, Integer> msgNotifMap = new HashMap<>();

	/** unread messages in total since the notice was last cleared */
	public static int msgCountMap = 0;

	/**
	 * Counts the message and shows or updates the notice.
	 *
	 * @param notify false when a screen has already shown the message; then nothing happens
	 */
	public static void notifyMessage(ConnectionService service, Message message, boolean notify) {
		// When notify is false, a screen has already shown the message, so neither the counters
		// nor the notice change.
		if (!notify || service == null || message == null) {
			return;
		}
		// Messages without a sender are counted under the empty key, so they all fall into one
		// conversation.
		String key = message.getFrom() == null ? "" : message.getFrom().getId();
		Integer count = msgNotifMap.get(key);
		msgNotifMap.put(key, count == null ? 1 : count + 1);
		msgCountMap++;

		Context context = service.getApplicationContext();
		String appName = context.getString(R.string.app_name);
		String title;
		String text;
		// Example: three messages from one sender give the map {sender=3} and a total of 3, the
		// sender id as title, and "[3] " plus the latest body as text. One more from a second
		// sender switches to "4 new messages from 2 chats".
		if (msgNotifMap.size() == 1) {
			title = TextUtils.isEmpty(key) ? appName : key;
			text = message.getMessageBody() == null ? "" : message.getMessageBody();
			// The count prefix appears only from the second message on, so a lone message shows
			// its bare body.
			if (msgCountMap > 1) {
				text = "[" + msgCountMap + "] " + text;
			}
		} else {
			title = appName;
			text = msgCountMap + " new messages from " + msgNotifMap.size() + " chats";
		}

		// The counters are already updated at this point, so a missing manager still leaves the
		// message counted for the next notice.
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		// Creating a channel that already exists does not reset the user's settings for it, so
		// doing this on every message is enough to keep the channel ready.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT);
			manager.createNotificationChannel(channel);
		}

		// setNumber carries the running total. setAutoCancel removes the notice when it is tapped,
		// but the counters stay until a chat screen resets them.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.app_icon_small)
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(text)
				.setAutoCancel(true)
				.setNumber(msgCountMap);

		// The sound is the URL of the selected IM voice. When that URL is empty, no sound is set
		// on the builder.
		String sound = VoiceService.getInstance(context).getSelcectImVoice().getUrl();
		if (!TextUtils.isEmpty(sound)) {
			builder.setSound(Uri.parse(sound));
		}

		// A tap opens the app's launch activity. If the package has none, the notice is posted
		// without a tap action.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null) {
			// NEW_TASK is needed because the context is the application context, not an activity.
			// FLAG_IMMUTABLE is required for pending intents on Android 12 and later.
			// UPDATE_CURRENT refreshes the single request code 0.
			launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}

		// The fixed id makes each call replace the previous notice instead of adding another.
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
