/*
 * Reads and writes small values in two private SharedPreferences files: one holds login
 * credentials, the other holds push state (last message id, on/off state and user id). Each save
 * opens an editor and calls commit, which writes to disk before returning. Getters supply a fixed
 * default when a key has never been saved.
 */
package com.garterex.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 持久化数据工具类
 */
public class PersistenceDataUtil {

	/**
	 * Preferences file for the username and password only.
	 */
	private static final String SP_NAME_USERINFO = "sp_userInfo";

	/**
	 * Preferences file shared by the message id, push state and user id.
	 */
	private static final String SP_NAME_PUSH_INFO = "sp_pushInfo";

	private static final String USERNAME = "username";

	private static final String PASSWORD = "password";

	private static final String MSG_ID = "msgId";

	private static final String IS_PUSH_ENABLED = "isPushEnabled";

	private static final String USER_ID = "userId";

	/**
	 * 保存登录信息
	 */
	public static void saveLoginInfo(Context context, String username,
			String password) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SP_NAME_USERINFO, Context.MODE_PRIVATE).edit();

		editor.putString(USERNAME, username);
		editor.putString(PASSWORD, password);
		editor.commit();
	}

	/**
	 * 清空登录信息
	 */
	public static void clearUserInfoData(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SP_NAME_USERINFO, Context.MODE_PRIVATE).edit();
		// Empties only the login file; push state in the other file is kept.
		editor.clear();
		editor.commit();
	}

	/**
	 * 保存最后一次收到的消息ID
	 */
	public static void saveLastMsgId(Context context, String id) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SP_NAME_PUSH_INFO, Context.MODE_PRIVATE).edit();
		editor.putString(MSG_ID, id);
		editor.commit();
	}

	/**
	 * 获得最后一次收到的消息ID
	 */
	public static String getLastMsgId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME_PUSH_INFO,
				Context.MODE_PRIVATE);
		// "0" until a message id has been saved.
		return sp.getString(MSG_ID, "0");
	}

	/**
	 * 保存开关状态
	 */
	public static void savePushEnableState(Context context, int isEnabled) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SP_NAME_PUSH_INFO, Context.MODE_PRIVATE).edit();
		editor.putInt(IS_PUSH_ENABLED, isEnabled);
		editor.commit();
	}

	/**
	 * 获得开关状态
	 */
	public static int getPushEnableState(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME_PUSH_INFO,
				Context.MODE_PRIVATE);
		// 1 until a state has been saved.
		return sp.getInt(IS_PUSH_ENABLED, 1);

	}

	/**
	 * 保存已登陆的用户ID
	 */
	public static void saveUserId(Context context, Long id) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				SP_NAME_PUSH_INFO, Context.MODE_PRIVATE).edit();
		// putLong takes a primitive, so a null id throws NullPointerException on unboxing.
		editor.putLong(USER_ID, id);
		editor.commit();
	}

	/**
	 * 获得已登陆的用户ID
	 */
	public static Long getUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME_PUSH_INFO,
				Context.MODE_PRIVATE);
		// 0 until a user id has been saved.
		return sp.getLong(USER_ID, 0L);
	}

}
