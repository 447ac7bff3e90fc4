/*
 * Shows the top notification banner for a failed account verification: the banner and its login
 * button become visible, the button gets a re-login label, and the message asks the user to log in
 * again.
 */
package com.garterex.oa.im.imconnectionservice.notification.handler;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateHandler;
import com.garterex.rim.sdk.R;

public class AuthFailStateHandler extends ConnectionStateHandler {

	@Override
	protected void handle(final Activity activity, View view) {
		view.setVisibility(View.VISIBLE);
		final Button button = (Button) view.findViewById(R.id.recent_top_notif_loginbtn);
		button.setVisibility(View.VISIBLE);
		button.setText("重新登录");
		TextView text = (TextView) view.findViewById(R.id.recent_top_notif_txt);
		text.setText("账号验证失败，请重新登录！");
		// The listener replaces any click listener an earlier handler set on the same button.
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
	}

}
