/*
 * Clears per-account data when the logged-in account changes, and applies one-off data changes
 * keyed on the rightIM.db version. handleDb compares the uuid and uuid_old values in the savepass
 * preferences. On a change it resets the contact-upload and location preferences and empties the
 * customer menu tables through removeDbData. resetBeforePersonal runs three independent version
 * checks, each opening and closing its own handle, so a failure in one does not skip the others.
 */
package com.garterex.oa.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.interfaces.IOaInterface;

/**
 * 处理 客服　跟　个人在切换账号时　ｄｂ中的数据是需要删除以及做一些关于数据初始化的处理
 *
 */
public class DbHandler implements IOaInterface{

	/**
	 * 删除整个数据中客服的权限数据
	 * 
	 * @param context
	 */
	public static void removeDbData(Context context) {
		// Deleting with a null where clause removes every row, so all three menu tables are
		// emptied; any failure is printed and swallowed.
		try {
			SQLiteDatabase db = context.openOrCreateDatabase(
					"rightIM.db", Context.MODE_PRIVATE, null);
			db.delete("customerconfigurationmenu", null, null);
			db.delete("customerconfigurationmenushow", null, null);
			db.delete("customersubrconfigurationmenushow", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void handleDb(Context context) {
		SharedPreferences save = context.getSharedPreferences("savepass",
				Context.MODE_PRIVATE);
		String uuid_old = save.getString("uuid_old", "");
		String uuid = save.getString("uuid", "");

		// With no previous uuid recorded there is nothing to compare, so nothing is reset.
		if (TextUtils.isEmpty(uuid_old)) {
			return;
		}

		if (!uuid_old.equals(uuid)) {
			SharedPreferences shUploadContacts = context.getSharedPreferences(
					"upload_contacts", Context.MODE_PRIVATE);
			Editor edit = shUploadContacts.edit();
			edit.putBoolean("load", false);
			edit.commit();

			SharedPreferences sp_get_location = context.getSharedPreferences(
					"sp_get_location", Context.MODE_APPEND);
			sp_get_location.edit()
					.remove("is_location_enabled").commit();
			removeDbData(context);
		}

	}

	/**
	 * 兼容之前的版本，处理数据库的
	 * 
	 * @param app
	 */
	public static void resetBeforePersonal(OaApplication app) {
		SQLiteDatabase db = null;
		try {
			db = app.openOrCreateDatabase("rightIM.db",
					Context.MODE_PRIVATE, null);
			// This method never changes the database version, so each block reruns on every call
			// while the version stays at or below its threshold. The thresholds are cumulative:
			// version 14 runs the second and third blocks, and version 10 runs all three.
			int version = db.getVersion();
			Log.d("Zuo", "version:" + version);
			if (version <= 12) {// 强制删除
				app.getApplicationContext().getSharedPreferences("savepass",
						Context.MODE_PRIVATE).edit().remove("PKL_ID").commit();
				app.getSharedPreferences("sp_get_location",
						Context.MODE_APPEND).edit()
						.remove("is_location_enabled")
						.commit();

				db.delete("ImUnifyContact", null, null);
				db.delete("MyGroup", null, null);
			}
		} catch (Exception e) {
			LogUtil.print(e);
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		db = null;
		try {
			db = app.openOrCreateDatabase("rightIM.db",
					Context.MODE_PRIVATE, null);
			int version = db.getVersion();
			Log.d("Zuo", "version:" + version);
			if (version <= 15) {// 发送中的状态强制改为发送成功
				ContentValues contentValues = new ContentValues();
				contentValues.put("transferStatus",
						MessageSendStatusEnum.SendSuccess_c2s.toString());
				String where = CursorUtil.getWhere("transferStatus",
						MessageSendStatusEnum.Sending.toString());
				// The update goes through the content resolver rather than the opened handle,
				// which here only supplies the version. The where clause comes from
				// CursorUtil.getWhere with the Sending status.
				app.getContentResolver().update(PendTransferFile.CONTENT_URI,
						contentValues, where, null);
			}
		} catch (Exception e) {
			LogUtil.print(e);
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		db = null;
		try {
			db = app.openOrCreateDatabase("rightIM.db",
					Context.MODE_PRIVATE, null);
			int version = db.getVersion();
			Log.d("Zuo", "version:" + version);
			if (version <= 16) {// 数据库强制删除
				String where = null;
				int a = db.delete("areacustomer", where, null);
				int b = db.delete("industry", where, null);
				int c = db.delete("contactdata", where, null);
				Log.d("Zuo", "a" + a + "b" + b + "c" + c);
			}
		} catch (Exception e) {
			LogUtil.print(e);
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
}
