/*
 * Builds a mailto SENDTO intent for one address and starts it. When no app can handle it, a short
 * toast is shown instead.
 */
package com.garterex.oa.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens the mail app.
 */
public class EmailUtil {

	/**
	 * Starts a new mail to the address; shows a short notice when no mail app is installed.
	 */
	public static void sendEmail(Activity activity, String address) {
		// A null address gives a bare mailto: with no recipient; spaces around a real address are
		// trimmed.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (address == null ? "" : address.trim())));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "No mail app found", Toast.LENGTH_SHORT).show();
		}
	}
}
