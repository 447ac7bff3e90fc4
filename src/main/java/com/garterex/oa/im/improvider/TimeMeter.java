/*
 * Holds only the table name and provider URI of the TimeMeter table; its columns exist only in
 * @Entity.
 */
package com.garterex.oa.im.improvider;

import android.net.Uri;

/**
 * A location-recording period (table TimeMeter: meterId, startTime, endTime).
 */
@Entity(table = TimeMeter.TABLE_NAME, uriIdentity = 43, fields = {"_id", "meterId", "startTime", "endTime", "userName"})
public class TimeMeter {

	public static final String TABLE_NAME = "TimeMeter";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
}
