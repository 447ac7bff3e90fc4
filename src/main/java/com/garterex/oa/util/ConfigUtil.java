/*
 * Reads the installed app's version name from the package manager, turning a missing name or a
 * failed lookup into an empty string.
 */
package com.garterex.oa.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class ConfigUtil {

	/**
	 * The app's version name, or "" when it cannot be read.
	 */
	public static String getVerName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
