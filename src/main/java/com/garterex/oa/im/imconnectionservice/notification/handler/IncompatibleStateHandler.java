/*
 * Shows the banner for an incompatible-protocol state with an upgrade-now button and the
 * old_version string resource as the message. Clicking the button hides only the button; the
 * banner and its message stay.
 */
package com.garterex.oa.im.imconnectionservice.notification.handler;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateHandler;
import com.garterex.rim.sdk.R;

public class IncompatibleStateHandler extends ConnectionStateHandler {

	@Override
	protected void handle(final Activity activity, View view) {
		view.setVisibility(View.VISIBLE);
		final Button button = (Button) view.findViewById(R.id.recent_top_notif_loginbtn);
		button.setVisibility(View.VISIBLE);
		button.setText("现在升级");
		TextView text = (TextView) view.findViewById(R.id.recent_top_notif_txt);
		// Unlike the other handlers, this message is read through the activity from a string
		// resource, so it follows the app's resource locale.
		text.setText(activity.getString(R.string.old_version));
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				button.setVisibility(View.GONE);
			}
		});
	}

}
