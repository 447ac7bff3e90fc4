/*
 * Deduplicates server notifications by id: notificationRepet looks the id up in a local table and
 * records it the first time it is seen, so a caller can skip a notification it has already
 * handled. The lookup is a single-column query bound to the id, and the insert happens only after
 * the cursor is closed.
 */
package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garterex.oa.im.imutil.CursorUtil;

/**
 * Id of a server notification already handled (table ImNotification), so that a notification
 * sent again is not handled twice.
 */
@Entity(table = ImNotification.TABLE_NAME, uriIdentity = 37, fields = {"_id", ImNotification.NOTIFICATION_ID, "userName"})
public class ImNotification {

	public static final String TABLE_NAME = "ImNotification";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	public static final String NOTIFICATION_ID = "notificationId";

	private String notificationId;

	public ImNotification(String notificationId) {
		this.notificationId = notificationId;
	}

	public String getNotificationId() {
		return notificationId;
	}

	/**
	 * Checks whether this notification was seen before; the first time, its id is recorded.
	 *
	 * @return true for a repeat, false for a new notification
	 */
	public boolean notificationRepet(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(CONTENT_URI, new String[]{NOTIFICATION_ID},
					NOTIFICATION_ID + " = ?", new String[]{notificationId}, null);
			// Any matching row counts as a repeat, however many there are.
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			}
		} finally {
			CursorUtil.close(cursor);
		}
		// Reached only when nothing matched, including when the query gave a null cursor; the id
		// is then inserted and false returned.
		ContentValues values = new ContentValues();
		values.put(NOTIFICATION_ID, notificationId);
		context.getContentResolver().insert(CONTENT_URI, values);
		return false;
	}
}
