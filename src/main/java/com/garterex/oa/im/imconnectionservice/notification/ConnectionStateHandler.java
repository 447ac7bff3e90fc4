/*
 * Base of the handlers that each render one connection state into the banner view for an activity.
 */
package com.garterex.oa.im.imconnectionservice.notification;

import android.app.Activity;
import android.view.View;

/**
 * Shows one connection state in the top banner view (ids recent_top_notif_txt and
 * recent_top_notif_loginbtn).
 */
public abstract class ConnectionStateHandler {

	protected abstract void handle(Activity activity, View view);
}
