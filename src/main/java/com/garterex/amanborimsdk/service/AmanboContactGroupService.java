/*
 * Reads the current user's contact groups from the content provider, filtered by the IM number
 * that RosterService reports. One service is kept per application context. The cursor goes
 * straight to AmanboContactGroup.getAmanboContactGroups, which builds the list.
 */
package com.garterex.amanborimsdk.service;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.garterex.amanborimsdk.provider.AmanboContactGroup;
import com.garterex.oa.im.imconnectionservice.RosterService;

import java.util.ArrayList;

/**
 * The user's contact groups cached in table AmanboContactGroup.
 */
public class AmanboContactGroupService {

	private static AmanboContactGroupService groupService;
	private Context context;

	private AmanboContactGroupService(Context context) {
		// Holding the application context keeps the static singleton from pinning an Activity; the
		// given context is the fallback when there is no application context.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized AmanboContactGroupService newInstance(Context context) {
		// a new application (a new process) gets a service of its own
		if (groupService == null || groupService.context != context.getApplicationContext()) {
			groupService = new AmanboContactGroupService(context);
		}
		return groupService;
	}

	/**
	 * The current user's groups sorted by name (all cached groups when the user is not known).
	 */
	public ArrayList<AmanboContactGroup> getAllAmanboContactGroups() {
		String owner = RosterService.newInstance(context).getMyImNumber();
		Cursor cursor;
		// With no known IM number, no owner filter is applied, so groups of every cached owner are
		// returned.
		if (TextUtils.isEmpty(owner)) {
			cursor = context.getContentResolver().query(AmanboContactGroup.CONTENT_URI, null, null, null, null);
		} else {
			cursor = context.getContentResolver().query(AmanboContactGroup.CONTENT_URI, null,
					AmanboContactGroup.OWNER_USER_ID + " = ?", new String[]{owner}, null);
		}
		return AmanboContactGroup.getAmanboContactGroups(cursor);
	}
}
