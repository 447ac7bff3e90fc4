/*
 * Call-state listener that only logs, under the tag Zuo, a fixed message for each of the idle,
 * ringing and off-hook states. The incoming number is ignored, and any other state does nothing.
 */
package com.garterex.oa.util;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Telephone listeners,Call monitoring
 * 
 *
 */
class EXsysPhoneStateListener extends PhoneStateListener {
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			Log.d("Zuo", "\u7ecc\u6d2a\u68fd  ");
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			Log.d("Zuo", "\u93c9\u30e7\u6578  ");
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			Log.d("Zuo", "\u93bd\u6a3b\u6e80\u951b\u581f\ue11c\u9366\u3129?\u7487\u6fc5\u8151\u951b? ");
			break;
		default:
			break;
		}
	}
}
