/*
 * Stores the server's per-user function list as a flat map from id to name in private
 * SharedPreferences. Each update rewrites the whole set, so ids the server no longer sends do not
 * survive.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.garterex.im.extension.packet.UserFunction;

/**
 * Keeps the functions the server enables for the signed-in user, in the preferences file
 * "user_functions" (function id to name).
 */
public class FunctionService {

	private static final String PREFS = "user_functions";

	private Context context;

	private FunctionService(Context context) {
		this.context = context;
	}

	public static FunctionService newFunction(Context context) {
		return new FunctionService(context);
	}

	/**
	 * Replaces the stored functions with the given ones; null clears them.
	 */
	public void updateUserFunctions(UserFunction[] functions) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		// clear() on the same editor is applied before the puts at commit, so the new entries
		// replace the old set instead of merging with it.
		editor.clear();
		if (functions != null) {
			for (UserFunction function : functions) {
				// Entries without an id are skipped because the id is the preference key; a
				// repeated id keeps the last name.
				if (function != null && function.getId() != null) {
					editor.putString(function.getId(), function.getName());
				}
			}
		}
		// commit writes synchronously, so readers see the new set once this returns.
		editor.commit();
	}
}
