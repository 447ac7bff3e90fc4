/*
 * Lists stored phone contacts as candidates for new IM contacts, mapping each row to a mobile and
 * name bean. There is only this read path; no method writes rows. The query closes its cursor
 * through CursorUtil on every path.
 */
package com.garterex.oa.im.improvider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garterex.oa.im.imutil.CursorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A phone contact offered as a new IM contact (table ImPersonalContact: mobile and name).
 */
@Entity(table = ImPersonalContact.TABLE_NAME, uriIdentity = 47, fields = {"_id", ImPersonalContact.MOBILE,
		ImPersonalContact.NAME, "userName"})
public class ImPersonalContact {

	public static final String TABLE_NAME = "ImPersonalContact";
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	public static final String MOBILE = "mobile";
	public static final String NAME = "name";

	private String mobile;
	private String name;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The stored recommended contacts. It is a single local query, cheap enough to run on every
	 * ping.
	 */
	public static List<ImPersonalContact> getRecommendedImNewContacts(Context context) {
		List<ImPersonalContact> contacts = new ArrayList<ImPersonalContact>();
		Cursor cursor = null;
		try {
			// No projection, selection or sort order, so every row the provider returns is listed,
			// in its default order.
			cursor = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
			// A null cursor ends the loop at once and yields an empty list.
			while (cursor != null && cursor.moveToNext()) {
				ImPersonalContact contact = new ImPersonalContact();
				// Only mobile and name are read; the other columns of the row are ignored.
				contact.setMobile(CursorUtil.getString(cursor, MOBILE));
				contact.setName(CursorUtil.getString(cursor, NAME));
				contacts.add(contact);
			}
		} finally {
			CursorUtil.close(cursor);
		}
		return contacts;
	}
}
