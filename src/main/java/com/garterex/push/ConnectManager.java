/*
 * Sends a one-way report Command when a push message is opened, over the IM connection held by the
 * connection service. One process-wide instance keeps the context. Each report runs on its own
 * daemon thread, so the caller is never blocked. Every failure is only logged.
 */
package com.garterex.push;

import android.content.Context;

import com.garterex.im.client.ImConnection;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.oa.im.imconnectionservice.ServiceCallback;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.push.util.LogUtil;

/**
 * Reports push events to the server over the IM connection.
 */
public class ConnectManager {

	/** Command id of the "push message opened" report; string attribute 1 = push message id. */
	public static final int COMMAND_PUSH_CLICKED = 501;

	private static ConnectManager instance;

	private final Context context;

	private ConnectManager(Context context) {
		// The application context is kept when there is one, so the long-lived instance does not
		// hold an activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized ConnectManager getInstance(Context context) {
		// The first caller's context is the one kept; contexts from later calls are ignored.
		if (instance == null) {
			instance = new ConnectManager(context);
		}
		return instance;
	}

	/**
	 * Tells the server that the user opened the push message, on a background thread; dropped
	 * (and logged) when not connected.
	 */
	public void onClickPush(final String msgId) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ServiceUtils.execute(context, new ServiceCallback<Object>() {
						@Override
						public Object execute(ConnectionService service) {
							// With no service or no live connection, the report ends without a
							// retry.
							ImConnection connection = service == null ? null : service.getConnection();
							if (connection == null || !connection.isConnected()) {
								LogUtil.e("push click not reported, not connected: " + msgId);
								return null;
							}
							Command command = new Command();
							// The command goes to the peer named "push", from the current user or
							// an empty id when none is known. Attribute 1 carries the message id.
							command.setCommandType(0);
							command.setCommandId(COMMAND_PUSH_CLICKED);
							command.setFrom(new PeerId(connection.getUser() == null ? "" : connection.getUser()));
							command.setTo(new PeerId("", "push"));
							command.setStringAttribute(1, msgId);
							try {
								connection.sendPacket(command);
							} catch (Exception e) {
								LogUtil.e("push click not reported: " + e.getMessage());
							}
							return null;
						}
					});
				} catch (Exception e) {
					LogUtil.e("push click not reported: " + e.getMessage());
				}
			}
		}, "push click report");
		// As a daemon thread, it does not keep the process alive while a report is still pending.
		thread.setDaemon(true);
		thread.start();
	}
}
