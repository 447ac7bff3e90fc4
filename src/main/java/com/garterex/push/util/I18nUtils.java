/*
 * Picks one of several caller-supplied strings by the language of the JVM's default locale,
 * compared case-insensitively. Any language not listed, and English itself, gets the English
 * value.
 */
package com.garterex.push.util;

import java.util.Locale;

public class I18nUtils {

	/**
	 * 默认支持中、英文、法文
	 */
	public static String getI18nValue(String zhValue, String enValue,
									  String frValue) {
		// Reads Locale.getDefault rather than a Context configuration, so it follows the process
		// default locale.
		String language = Locale.getDefault().getLanguage();
		if ("zh".equalsIgnoreCase(language)) {
			return zhValue;
		} else if ("fr".equalsIgnoreCase(language)) {
			return frValue;
		} else {
			return enValue;
		}
	}

	/**
	 * 默认支持中、英文、法文、阿拉伯文
	 */
	public static String getI18nValue(String zhValue, String enValue,
									  String frValue, String arValue) {
		String language = Locale.getDefault().getLanguage();
		if ("zh".equalsIgnoreCase(language)) {
			return zhValue;
		} else if ("fr".equalsIgnoreCase(language)) {
			return frValue;
		} else if ("ar".equalsIgnoreCase(language)) {
			return arValue;
		} else {
			return enValue;
		}
	}
}
