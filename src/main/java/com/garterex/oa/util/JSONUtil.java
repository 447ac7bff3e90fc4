/*
 * Reads text files from the app's assets and pulls optional values from a JSONObject, returning
 * null or -99 for an absent key instead of throwing.
 */
package com.garterex.oa.util;

import android.content.Context;

import com.garterex.oa.http.BasicClientHelper;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
	/**
	 * 读取assets中的模板文件内容
	 * */
	public static String getJson(String method,Context context){
		InputStream is = null;
		String jsonstr="";
		try {
			is = context.getAssets().open(method);
			jsonstr=BasicClientHelper.toString(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing or unreadable asset is printed and yields "" rather than an exception.
		return jsonstr;
	}
	
	/**
	 * 解析字符串
	 * */
	public static String saveGetString(JSONObject jsonObject,String key) throws JSONException{
		if(jsonObject.has(key)){
			return jsonObject.getString(key);
		}else{
			return null;
		}
	}
	/**
	 * 解析整数，不存在时返回-99
	 * */
	public static int saveGetInt(JSONObject jsonObject,String key) throws JSONException{
		if(jsonObject.has(key)){
			// A present key whose value is not numeric still throws JSONException.
			return jsonObject.getInt(key);
		}else{
			return -99;
		}
	}
}
