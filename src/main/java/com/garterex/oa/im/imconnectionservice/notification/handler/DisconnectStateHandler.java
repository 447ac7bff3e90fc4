/*
 * Shows the banner with a not-connected-to-server message and hides the login button, so this
 * state offers no action to the user.
 */
package com.garterex.oa.im.imconnectionservice.notification.handler;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateHandler;
import com.garterex.rim.sdk.R;

public class DisconnectStateHandler extends ConnectionStateHandler {

	@Override
	protected void handle(final Activity activity, View view) {
		// Of the handlers here, only this one also makes the message text visible; the others
		// leave its visibility as it is.
		view.setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.recent_top_notif_txt)).setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.recent_top_notif_txt)).setText("未连接到服务器！");
		((Button)view.findViewById(R.id.recent_top_notif_loginbtn)).setVisibility(View.GONE);
	}
}
