/*
 * Converts exactly "Male" or "Female" to the Chinese word; null, empty or any other value yields
 * "".
 */
package com.garterex.oa.util;

import android.text.TextUtils;

public class SexUtil {
	public static String eToc(String m) {
		if (TextUtils.isEmpty(m)) {
			return "";
		}
		String n = "";
		if (m.equals("Male")) {
			n = "男";
		} else if (m.equals("Female")) {
			n = "女";
		}
		return n;
	}
}
