/*
 * Shows the banner with a system-under-maintenance message and hides the login button, leaving the
 * user no action.
 */
package com.garterex.oa.im.imconnectionservice.notification.handler;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateHandler;
import com.garterex.rim.sdk.R;

public class MaintenanceStateHandler extends ConnectionStateHandler {

	@Override
	protected void handle(final Activity activity, View view) {
		// The text view's own visibility is left unchanged.
		view.setVisibility(View.VISIBLE);
		((TextView)view.findViewById(R.id.recent_top_notif_txt)).setText("系统正在维护中！");
		((Button)view.findViewById(R.id.recent_top_notif_loginbtn)).setVisibility(View.GONE);
	}
}
