/*
 * Dispatches a server notification to the handler registered for its type in a static map filled
 * once when the class loads. handleNotification looks up the type and runs that handler, and its
 * exceptions reach the caller. A type with no entry is logged and skipped.
 */
package com.garterex.oa.im.imconnectionservice.packethandle.notification;

import android.content.Context;
import android.util.Log;

import com.garterex.im.protocol.packet.Notification;
import com.garterex.oa.im.imconnectionservice.packethandle.notification.handles.AddGroupMemberNotificationHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles one kind of server notification. The static dispatcher picks the handler by the
 * notification type.
 */
public abstract class NotificationHandler {

	/** Notification type: a member was added to a group. */
	public static final int TYPE_ADD_GROUP_MEMBER = 1;

	/**
	 * Filled only in the static block and read afterwards. Adding a notification type means adding
	 * a put there.
	 */
	private static final Map<Integer, NotificationHandler> HANDLERS = new HashMap<Integer, NotificationHandler>();

	static {
		// One instance serves every notification of this type.
		HANDLERS.put(TYPE_ADD_GROUP_MEMBER, new AddGroupMemberNotificationHandler());
	}

	public abstract void handle(Context context, Notification notification) throws Exception;

	/**
	 * Runs the handler registered for the notification's type; unknown types are only logged.
	 */
	public static void handleNotification(Context context, Notification notification) throws Exception {
		// The type is looked up as an Integer key. An unregistered type gives null and takes the
		// branch below.
		NotificationHandler handler = HANDLERS.get(notification.getNotificationType());
		if (handler == null) {
			Log.d("RIM_log", "No handler for notification type " + notification.getNotificationType());
			return;
		}
		handler.handle(context, notification);
	}
}
