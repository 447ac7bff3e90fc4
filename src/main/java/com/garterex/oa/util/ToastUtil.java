/*
 * Shows messages through one shared Toast, so a new message replaces the visible text instead of
 * queueing another toast. A handler cancels the toast 5 seconds after the latest call.
 */
package com.garterex.oa.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.garterex.rim.sdk.R;

public class ToastUtil {
	private static Toast mToast;
	/**
	 * Created when the class is first loaded and tied to that thread's looper. Loading the class
	 * on a thread without a looper throws.
	 */
	private static Handler mhandler = new Handler();
	private static Runnable cancelToastTask = new Runnable() {
		@Override
		public void run() {
			mToast.cancel();
		}
	};

	public static void showToast(Context ac, int gravity, String msg) {
		try {
			// The pending cancel is removed first, so each call restarts the window. Calls at 0 s
			// and 3 s keep the toast until about 8 s.
			mhandler.removeCallbacks(cancelToastTask);
			if (mToast != null) {
				mToast.setText(msg);
			} else {
				mToast = Toast.makeText(ac, msg, Toast.LENGTH_LONG);
			}
			mhandler.postDelayed(cancelToastTask, 5000L);
			mToast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Context ac, Throwable throwable) {
		try {
			mhandler.removeCallbacks(cancelToastTask);
			// Shows the throwable's own message, or the generic failure string when there is none.
			if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
				if (mToast != null) {
					mToast.setText(throwable.getMessage());
				} else {
					mToast = Toast.makeText(ac, throwable.getMessage(), Toast.LENGTH_LONG);
				}
			} else
				showToast(ac, 0, ac.getResources().getString(R.string.operate_fail));

			mhandler.postDelayed(cancelToastTask, 5000L);
			mToast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void showFailToast(Context context) {
		showToast(context, 0, context.getResources().getString(R.string.operate_fail));
	}

	public static void showSuccessToast(Context context) {
		showToast(context, 0, context.getResources().getString(R.string.operate_success));
	}

}
