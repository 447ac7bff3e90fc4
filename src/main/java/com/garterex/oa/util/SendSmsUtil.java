/*
 * Sends a text message through the platform SmsManager and then writes a copy into the system SMS
 * store as a sent message. Failures are only logged.
 */
package com.garterex.oa.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.telephony.gsm.SmsManager;
import android.text.TextUtils;

import java.util.ArrayList;

public class SendSmsUtil {
	/**
	 * 发送短信
	 */
	public static void sendMsn(Activity activity, String phone, String msn) {
		try {
			SmsManager manager = SmsManager.getDefault();
			// 创建一个意图
			Intent intent = new Intent();
			// One broadcast PendingIntent wrapping an empty intent serves as the sent notice for
			// every part. No delivery intent is given.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent, 0);
			// 防止短信内容过长
			if (msn.length() > 70) {
				// 集短信拆分到一个list中
				ArrayList<String> divideMessage = manager.divideMessage(msn);
				ArrayList<PendingIntent> pendingIntents = new ArrayList<PendingIntent>();
				for (int i = 0; i < divideMessage.size(); i++) {
					pendingIntents.add(pendingIntent);
				}
				manager.sendMultipartTextMessage(phone, null, divideMessage, pendingIntents, null);
			} else {
				// 直接发送这条短信
				manager.sendTextMessage(phone, null, msn, pendingIntent, null);
			}
			// The copy is written only if the send call returned without throwing.
			insertToDb(activity, phone, msn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入db
	 */
	public static void insertToDb(Activity activity, String phone, String msg) throws Exception {
		// An empty phone number or body means no record is written.
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(msg)) {
			return;
		}
		try {
			ContentValues values = new ContentValues();
			values.put("date", System.currentTimeMillis());// 发送时间
			values.put("read", 0); // 是否阅读
			// Per the comment, type 1 is received and 2 is sent. read 0 marks the copy as unread.
			values.put("type", 2); // 1为收 2为发
			values.put("address", phone);// 发送给哪个电话号码
			values.put("body", msg); // 信息内容
			// If the provider returns null, the next line throws and the catch below only logs it.
			Uri uri = activity.getContentResolver().insert(Uri.parse("content://sms"), values);
			uri.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
