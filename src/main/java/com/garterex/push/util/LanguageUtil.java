/*
 * Returns the "View" and "Cancel" labels in Chinese when AppUtil reports the language zh, and in
 * English for every other language, including AppUtil's "en" fallback.
 */
package com.garterex.push.util;

import android.content.Context;

public class LanguageUtil {
	/** 按系统语言获取“查看”文字*/
	 public static String getLocaleViewChar(Context context) {
		 String str;
	        if (AppUtil.getLanguageCode(context).equals("zh")) {
	            str="查看";
	        } else {
	        	str="View";
	        }

	    return str;
	    }

	    public static String getLocaleCancelChar(Context context) {
	    	String str;
	        if (AppUtil.getLanguageCode(context).equals("zh")) {
	            str="取消";
	        } else {
	        	str="Cancel";
	        }

	    return str;
	    }
}
