/*
 * Writes errors to the Android error log under one fixed tag, together with the stack trace.
 */
package com.garterex.oa.util;

import android.util.Log;

/**
 * Error log of the OA/IM module.
 */
public class LogUtil {

	private static final String TAG = "RIM_log";

	/**
	 * Logs the throwable with its stack trace; null is ignored.
	 */
	public static void print(Throwable e) {
		if (e == null) {
			return;
		}
		// String.valueOf turns a null message into the text "null".
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
