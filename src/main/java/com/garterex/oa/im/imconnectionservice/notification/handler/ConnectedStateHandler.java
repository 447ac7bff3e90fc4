/*
 * Hides the banner when connected. A null view is ignored.
 */
package com.garterex.oa.im.imconnectionservice.notification.handler;

import android.app.Activity;
import android.view.View;

import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateHandler;

/**
 * Connected: the banner is hidden.
 */
public class ConnectedStateHandler extends ConnectionStateHandler {

	@Override
	protected void handle(Activity activity, View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
}
