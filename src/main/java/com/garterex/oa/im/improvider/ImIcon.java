/*
 * Declares only the table name and content URI of avatar rows; there are no fields or mapping
 * code, so callers read the columns by name.
 */
package com.garterex.oa.im.improvider;

import android.net.Uri;

/**
 * Local avatar of an IM user (table ImIcon: imNumber, iconCrc, remoteCrc, photoUrl = local image
 * path, state).
 */
@Entity(table = ImIcon.TABLE_NAME, uriIdentity = 41, fields = {"_id", "imNumber", "iconCrc", "remoteCrc", "photoUrl",
		"userName", "state"})
public class ImIcon {

	public static final String TABLE_NAME = "ImIcon";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
}
