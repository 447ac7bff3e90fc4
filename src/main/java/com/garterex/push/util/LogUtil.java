/*
 * Sends info, debug and error messages to android.util.Log, all under one shared tag.
 */
package com.garterex.push.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "RightPush";

	public static void i(String log) {
		Log.i(TAG, log);
	}

	public static void d(String log) {
		Log.d(TAG, log);
	}

	public static void e(String log) {
		Log.e(TAG, log);
	}
}
