/*
 * Wraps one private preferences file, opened by name in the constructor. Writes go through commit,
 * so they are on disk when the init methods return; reads return the caller's default for missing
 * keys.
 */
package com.garterex.oa.im.imutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one private SharedPreferences file.
 */
public class SharedPreferencesUtil {

	private SharedPreferences preferences;

	public SharedPreferencesUtil(Context context, String name) {
		this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Stores the value at once. */
	public void initBoolean(String key, boolean value) {
		// commit blocks the calling thread until the write finishes, unlike apply.
		preferences.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	/** Stores the value at once. */
	public void initString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}
}
