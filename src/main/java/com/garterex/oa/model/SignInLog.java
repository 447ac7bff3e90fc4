/*
 * Holds one attendance sign-in record and moves it to and from the "sign_in" shared preferences,
 * one record at a time under fixed keys, so each save replaces the previous one. It also defines
 * the table name, content URI and column projection used to query sign-in rows from the content
 * provider.
 */
package com.garterex.oa.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * 考勤数据的实体类
 */
public class SignInLog {

	public static final String TABLE_NAME = "signin_log";
	public static final String PREFS_NAME = "sign_in";
	public static final String PIC_PATH = "pic_path";
	public static final String SIGN_IN_ID = "sign_in_id";
	public static final String IS_PHOTO_UPLOADED = "is_photo_uploaded";
	/**
	 * Built from the provider authority plus TABLE_NAME, so renaming the table changes the URI
	 * path too.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + SignInLog.TABLE_NAME); // 注意这里table参数要与addURI时一致
	/**
	 * Column order here sets cursor indexes: _id is 0, sign_in_id 1, pic_path 2, is_photo_uploaded
	 * 3, userName 4.
	 */
	public static final String[] SIGNIN_LOG_PROJECTION = new String[] {"_id", SignInLog.SIGN_IN_ID, PIC_PATH, IS_PHOTO_UPLOADED,"userName"};
	
	private long id;	//考勤的id
	private String place; //考勤的地点
	private long time;	//考勤的时间
	/**
	 * Starts false, and getSignInLog resets it to false when the key is absent.
	 */
	private boolean isPhotoUploaded = false;	//图片是否已提交
	private String picPath;		//图片路径
	private String result;	//服务器返回的结果
	private String remark;   //备注信息
	private String type;    //考勤类型（类型）


	public SignInLog(){}
	
	public SignInLog(long id, String place, long time, boolean isPhotoUploaded,String picPath,
			String result,String remark,String type) {
		super();
		this.id = id;
		this.place = place;
		this.time = time;
		this.isPhotoUploaded = isPhotoUploaded;
		this.picPath = picPath;
		this.result = result;
		this.remark = remark;
		this.type = type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 根据存入到共享参数里面的数据获取考勤类的实例并读出来
	 * 
	 * @param ctx
	 */
	public SignInLog getSignInLog(Context ctx) {
		// Overwrites every field of this instance and returns this rather than a new object;
		// absent keys give 0, "" or false, so an empty store yields id 0 and empty strings.
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		id = prefs.getLong("id", 0);
		place = prefs.getString("place", "");
		time = prefs.getLong("time", 0);
		isPhotoUploaded = prefs.getBoolean("isPhotoUploaded", false);
		picPath = prefs.getString("picPath", "");
		result = prefs.getString("result", "");
		remark = prefs.getString("remark", "");
		type = prefs.getString("type", "");
		return this;
	}

	/**
	 * 将考勤的实例中的数据进行保存
	 * 
	 * @param ctx
	 */
	public void saveSignInLog(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Keys are the camelCase literals also read in getSignInLog, not the column constants
		// above; both methods must use the same spelling.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("id", id);
		editor.putString("place", place);
		editor.putLong("time", time);
		editor.putBoolean("isPhotoUploaded", isPhotoUploaded);
		editor.putString("picPath", picPath);
		editor.putString("result", result);
		editor.putString("remark", remark);
		editor.putString("type", type);
		// commit writes synchronously, so the values are stored before this method returns.
		editor.commit();
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public boolean isPhotoUploaded() {
		return isPhotoUploaded;
	}

	public void setPhotoUploaded(boolean isPhotoUploaded) {
		this.isPhotoUploaded = isPhotoUploaded;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "SignInLog [id=" + id + ", place=" + place + ", time=" + time
				+ ", isPhotoUploaded=" + isPhotoUploaded + ", picPath="
				+ picPath + ", result=" + result + ", remark=" + remark
				+ ", type=" + type + "]";
	}

	

}
