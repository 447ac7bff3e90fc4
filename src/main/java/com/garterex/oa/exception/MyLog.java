/*
 * Writes debug lines under one shared tag. Each line is prefixed with the context's package name
 * in brackets, or with empty brackets when the context is null.
 */
package com.garterex.oa.exception;

import android.content.Context;
import android.util.Log;

/**
 * Debug log of the IM module.
 */
public class MyLog {

	private static final String TAG = "RIM_log";

	/**
	 * Writes the message to the Android log, tagged with the calling package.
	 */
	public static void print(Context context, String msg) {
		String pkg = context == null ? "" : context.getPackageName();
		Log.d(TAG, "[" + pkg + "] " + msg);
	}
}
