/*
 * Turns a push message into one system notification. It picks the title and text through I18nUtils
 * and creates the notification channel on Android O and later. It also attaches a tap action built
 * from the message's link fields. Each message id maps to one notification slot, so a message with
 * a repeated id replaces the earlier notification.
 */
package com.garterex.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.garterex.push.protocol.packet.PushMessage;
import com.garterex.push.util.AppUtil;
import com.garterex.push.util.I18nUtils;
import com.garterex.push.util.LogUtil;

/**
 * Shows push messages as status-bar notifications. A tap opens what the message links to: the
 * app (link type 0) or the link URL (link type 1).
 */
public class NotifierManager {

	private static final String CHANNEL_ID = "push_messages";
	private static final String CHANNEL_NAME = "Push messages";

	private final Context context;
	private final NotificationManager notificationManager;

	public NotifierManager(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void notify(PushMessage message) {
		if (message == null || notificationManager == null) {
			return;
		}
		String title = I18nUtils.getI18nValue(message.getTitleZh(), message.getTitleEn(), message.getTitleFr(), message.getTitleAr());
		String content = I18nUtils.getI18nValue(message.getContentZh(), message.getContentEn(), message.getContentFr(),
				message.getContentAr());
		// The id's hash serves as both the notification id and the request code. Without an id the
		// current time is used, which gives a new slot each time.
		int notificationId = message.getId() != null ? message.getId().hashCode() : (int) System.currentTimeMillis();

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The channel is created only once; later calls find it and skip creation.
			if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
				notificationManager.createNotificationChannel(
						new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
			}
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			// Builders before Android O take no channel.
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(AppUtil.getAppIconRes(context))
				.setContentTitle(title)
				.setContentText(content)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL);

		Intent intent = linkIntent(message);
		if (intent != null) {
			int flags = PendingIntent.FLAG_UPDATE_CURRENT;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// From Android M on, the pending intent is marked immutable; Android 12 and later
				// require a mutability flag.
				flags |= PendingIntent.FLAG_IMMUTABLE;
			}
			// Using the notification id as the request code keeps the pending intents of different
			// messages apart, so FLAG_UPDATE_CURRENT only replaces the one for the same message.
			builder.setContentIntent(PendingIntent.getActivity(context, notificationId, intent, flags));
		}

		notificationManager.notify(notificationId, builder.build());
		LogUtil.i("push message notified: " + message.getId());
	}

	private Intent linkIntent(PushMessage message) {
		Intent intent = null;
		// A link-type-1 message with no URL falls back to opening the app.
		if (message.getLinkType() == 1 && message.getLinkUrl() != null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getLinkUrl()));
		} else {
			// getLaunchIntentForPackage can return null, and then the notification has no tap
			// action.
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		}
		if (intent != null) {
			// NEW_TASK is needed because the intent is started from a non-activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
}
