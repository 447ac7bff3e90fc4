/*
 * Reuses the shared confirmation dialog layout to ask before dialing. The message line shows the
 * name and the number. The confirm button closes the dialog and opens the dialer with a tel: URI.
 */
package com.garterex.oa.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.garterex.rim.sdk.R;

/**
 * Asks whether to call a phone number found in a chat text; "sure" opens the dialer with it.
 */
public class CallPhoneDialog extends CustomDialog {

	/**
	 * @param phone the number
	 * @param name whose number it is; shown with it when not empty
	 */
	public CallPhoneDialog(final Activity activity, final String phone, String name) {
		super(activity, R.layout.dialog_view, R.style.Transparent);
		setTitle(activity.getString(R.string.call_phone_title));
		// An empty name shows the number alone; otherwise the line reads "name number".
		getTextTitle().setText(TextUtils.isEmpty(name) ? phone : name + " " + phone);
		getBtnSure().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				try {
					// ACTION_DIAL only fills in the dialer; the user still places the call.
					activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
