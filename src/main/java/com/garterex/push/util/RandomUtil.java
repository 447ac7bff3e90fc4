/*
 * Builds random strings from UUIDs to use as a generated username and password.
 */
package com.garterex.push.util;

import java.util.UUID;

public class RandomUtil {

	/**
	 * 随机生成UUID作为用户名
	 */
	public static String genUsernameRandomUUID() {
		// Removing the four hyphens leaves 32 hex characters.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	/**
	 * 随机生成UUID作为密码
	 */
	public static String genPasswordRandomUUID() {
		String id = UUID.randomUUID().toString();
		if (id.length() > 10) {
			// A UUID string is always 36 characters with a hyphen at index 8, so this keeps 8 hex
			// characters, the hyphen and one more, and the result is 9 characters.
			id = id.substring(0, 10);
		}
		return id.replaceAll("-", "");
	}

}
