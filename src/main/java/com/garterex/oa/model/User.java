/*
 * Keeps the signed-in user's name, token and display name and copies them to and from the "user"
 * shared preferences under fixed keys, so each save replaces the stored ones.
 */
package com.garterex.oa.model;

import android.content.Context;
import android.content.SharedPreferences;

public class User {

	public static final String PREFS_NAME = "user";
	
	/**
	 * Fields start as empty strings, so calling saveUser before any setter or getUser stores empty
	 * values.
	 */
	private String name = "";
	private String token = "";
	private String displayName = "";
	
	public User() {
	}
	public User(String name, String token) {
		this.name = name;
		this.token = token;
	}
	
	/**
	 * 根据存入到共享参数里面的数据获取User类的实例并读出来
	 * 
	 * @param ctx
	 */
	public User getUser(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// The name field is stored under the key "user_name"; absent keys read back as empty
		// strings, and this instance is overwritten and returned.
		name = prefs.getString("user_name", "");
		token = prefs.getString("token", "");
		displayName = prefs.getString("displayName", "");
		return this;
	}

	/**
	 * 将User的实例中的数据进行保存
	 * 
	 * @param ctx
	 */
	public void saveUser(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("user_name", name);
		editor.putString("token", token);
		editor.putString("displayName", displayName);
		editor.commit();
	}
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getToken() {
		return token;
	}
	
	public void setToken(String token) {
		this.token = token;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	

}
