/*
 * Declares only the table name and content URI of position rows; there are no fields or mapping
 * code, so callers read the columns by name.
 */
package com.garterex.oa.im.improvider;

import android.net.Uri;

/**
 * Recorded positions of the user (table ImLocation).
 */
@Entity(table = ImLocation.TABLE_NAME, uriIdentity = 42, fields = {"_id", "locationId", "meterId", "imLatitude",
		"imLongitude", "time", "wasSync", "precision", "userName"})
public class ImLocation {

	public static final String TABLE_NAME = "ImLocation";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
}
