/*
 * Passes incoming SMS text to an AfterReceive callback by two routes. As a receiver of
 * SMS_RECEIVED it joins the bodies of the broadcast's PDUs, and through a content observer on the
 * inbox it reads the newest body whenever the inbox changes. Both routes post to one handler that
 * calls autoFill for non-empty text, so one message can be delivered twice. The constructor
 * registers the observer and unregistObserver removes it; the receiver itself is not registered in
 * this code.
 */
package com.garterex.oa.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import com.garterex.oa.im.imutil.CursorUtil;

public class SMSRegisterBroadcastReceiver extends BroadcastReceiver {
	private SmsContentObserver smsContentObserver;
	private AfterReceive afterReceive;
	private Context context;

	public SMSRegisterBroadcastReceiver(Context context, AfterReceive afterReceive) {
		try {
			this.afterReceive = afterReceive;
			// The observer is registered with descendants included, so changes to individual
			// messages under the inbox URI also trigger it.
			smsContentObserver = new SmsContentObserver(context, new Handler());
			this.context = context;
			context.getContentResolver().registerContentObserver(Uri.parse("content://sms/inbox"),
					true, smsContentObserver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unregistObserver() {
		try {
			context.getContentResolver().unregisterContentObserver(smsContentObserver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A null action throws here, and the exception is only logged.
			if (intent != null && intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					// A long SMS arrives as several PDUs whose bodies are appended in order. For
					// example, "Your code is " and "1234" become "Your code is 1234".
					Object[] o = (Object[]) bundle.get("pdus");
					SmsMessage[] smsMessages = new SmsMessage[o.length];
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < o.length; i++) {
						smsMessages[i] = SmsMessage.createFromPdu((byte[]) o[i]);
						smsMessages[i].getOriginatingAddress();
						sb.append(smsMessages[i].getMessageBody());
					}
					Message message = new Message();
					message.obj = sb.toString();
					handler.sendMessage(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created with the constructing thread's looper, so autoFill always runs on that thread
	 * whichever route delivered the text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String content = (String) msg.obj;
				if (!TextUtils.isEmpty(content)) {
					afterReceive.autoFill(content);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	public interface AfterReceive {
		void autoFill(String content);
	}

	public class SmsContentObserver extends ContentObserver {
		private Context context;

		public SmsContentObserver(Context context, Handler h) {
			super(h);
			this.context = context;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			try {
				String body = getSmsInPhone();
				Log.d("Pell", "1111:" + body);
				if (!TextUtils.isEmpty(body)) {
					Message message = new Message();
					message.obj = body;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Reads the inbox newest first and takes only the first row's body. It returns "" for an
		 * empty inbox, a null cursor or a failed query.
		 */
		public String getSmsInPhone() {
			final String SMS_URI_INBOX = "content://sms/inbox";
			String number = "";
			try {
				Uri uri = Uri.parse(SMS_URI_INBOX);
				Cursor cur = context.getContentResolver().query(uri, null, null, null,
						"date desc"); // 获取手机内部短信
				if (cur != null) {
					// 获取短信内容
					while (cur.moveToNext()) {
						number = cur.getString(cur.getColumnIndex("body"));
						break;
					}
				}
				if (Build.VERSION.SDK_INT < 14) {
					CursorUtil.close(cur);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return number;
		}
	}
}
