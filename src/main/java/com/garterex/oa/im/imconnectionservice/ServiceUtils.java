/*
 * Resolves the connection service that OaApplication holds and forwards calls to it, or to
 * MsgEventService for handlers. What happens without a service depends on the call. Registrations
 * are logged and dropped, and removals do nothing. login and the file transfers throw, and a
 * message send is marked failed at once. sendMessage runs the network wait on a daemon thread and
 * reports the result through the service's receipt and failure handlers.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.Context;
import android.util.Log;

import com.garterex.im.client.ImConnection;
import com.garterex.im.client.ImException;
import com.garterex.im.client.PacketFilter;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imconnectionservice.notification.ConnectListener;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Static entry points to the connection service for screens and helpers. The service is the one
 * OaApplication has bound; while there is none, listener registrations are dropped and work
 * callbacks get null.
 */
public class ServiceUtils {

	private static final String TAG = "RIM_log";

	private static ConnectionService getService(Context context) {
		// The application context must be an OaApplication, or this cast throws.
		return ((OaApplication) context.getApplicationContext()).getConnectionService();
	}

	/**
	 * Runs the callback with the connection service (null when it is not available) on the calling
	 * thread and returns its result.
	 */
	public static <T> T execute(Context context, ServiceCallback<T> callback) {
		// The callback is called even when there is no service, and must handle the null itself.
		return callback.execute(getService(context));
	}

	/**
	 * Whether the service is signed in to the IM server.
	 */
	public static boolean isConnected(Context context) {
		ConnectionService service = getService(context);
		return service != null && service.isConnected();
	}

	/**
	 * Connects and signs in; blocks until the server has answered, so it must not run on the main
	 * thread.
	 *
	 * @param password MD5 hex of the password
	 * @throws ImException when the service is not running or the sign-in fails
	 */
	public static void login(Context context, String host, int port, String user, String password) throws ImException {
		ConnectionService service = getService(context);
		if (service == null) {
			throw new ImException("IM service is not running");
		}
		service.login(host, port, user, password);
	}

	public static void addConnectListener(Context context, ConnectListener listener) {
		ConnectionService service = getService(context);
		if (service == null) {
			// A dropped registration is not retried once the service appears.
			Log.d(TAG, "No connection service, connect listener not added");
			return;
		}
		service.addConnectListener(listener);
	}

	public static void removeConnectListener(Context context, ConnectListener listener) {
		ConnectionService service = getService(context);
		if (service != null) {
			service.removeConnectListener(listener);
		}
	}

	public static void addMessageEventHandler(Context context, EventMsgHandler handler) {
		// Handlers are only registered while a service exists, as with the connect listeners.
		if (getService(context) == null) {
			Log.d(TAG, "No connection service, message handler not added");
			return;
		}
		MsgEventService.newInstance(context).addMessageEventHandler(handler);
	}

	public static void removeMessageEventHandler(Context context, EventMsgHandler handler) {
		if (getService(context) != null) {
			MsgEventService.newInstance(context).removeMessageEventHandler(handler);
		}
	}

	public static void addFileTransferListener(Context context, FileTransferHandler listener) {
		if (getService(context) == null) {
			Log.d(TAG, "No connection service, file transfer listener not added");
			return;
		}
		MsgEventService.newInstance(context).addFileTransferListener(listener);
	}

	public static void removeFileTransferListener(Context context, FileTransferHandler listener) {
		if (getService(context) != null) {
			MsgEventService.newInstance(context).removeFileTransferListener(listener);
		}
	}

	/**
	 * Sends the message to the peer on a background thread. When the server confirms it (receipt
	 * way 0, status 0) the stored message is marked sent; when the server refuses it, no
	 * connection exists or no confirmation comes in time, it is marked failed. Listeners hear of
	 * both through MsgEventService.
	 */
	public static void sendMessage(Context context, final PeerId to, final Message message) {
		final ConnectionService service = getService(context);
		if (service == null) {
			Log.d(TAG, "No connection service, message not sent: " + message.getId());
			// Without a service, no thread is started and the stored message is marked failed
			// right away.
			MessageService.newMessageService(context.getApplicationContext()).setMessageSendFailed(message.getId().toString());
			return;
		}
		// One thread per message. Being a daemon, it does not keep the process alive while it
		// waits for the receipt.
		Thread sender = new Thread("Send message " + message.getId()) {
			@Override
			public void run() {
				try {
					ImConnection connection = service.getConnection();
					// A lost connection is reported as a delivery failure rather than attempting
					// the send.
					if (connection == null || !service.isConnected()) {
						service.handleDeliverFailed(message);
						return;
					}
					message.setTo(to);
					// Captured so the filter below can compare receipts with this message's id.
					final UUID messageId = message.getId();
					// Only a receipt with way 0 and this message's id ends the wait. Receipts of
					// other messages are ignored.
					Packet reply = connection.sendPacketAndWait(message, new PacketFilter() {
						@Override
						public boolean accept(Packet packet) {
							return packet instanceof MessageReceipt && ((MessageReceipt) packet).getWay() == 0
									&& messageId.equals(((MessageReceipt) packet).getMessageId());
						}
					});
					// A null reply fails the instanceof test and goes to the failure path, like a
					// receipt with a status other than 0.
					if (reply instanceof MessageReceipt && ((MessageReceipt) reply).getStatus() == 0) {
						service.handleServerReceipt(message);
					} else {
						service.handleDeliverFailed(message);
					}
				} catch (Exception e) {
					// Any exception during the send also marks the message failed, so it never
					// stays pending on this path.
					Log.d(TAG, "Send message failed: " + message.getId(), e);
					service.handleDeliverFailed(message);
				}
			}
		};
		sender.setDaemon(true);
		sender.start();
	}

	/**
	 * Queues the upload of a file to the receiver.
	 *
	 * @param target peer the upload is negotiated with
	 * @return the session id of the upload
	 */
	public static UUID sendFileMessage(Context context, PeerId receiver, PeerId target, File file, boolean isAudio) throws IOException {
		ConnectionService service = getService(context);
		if (service == null) {
			// Reported as an IOException so callers handle it like any other transfer error.
			throw new IOException("IM service is not running");
		}
		return service.asyncSendFile(receiver, target, file, isAudio);
	}

	/**
	 * Queues the download of a file into dest.
	 *
	 * @param from peer the download is negotiated with
	 * @return the session id of the download
	 */
	public static UUID receiveFileMessage(Context context, UUID sessionId, PeerId from, UUID fileId, String fileName, long fileSize,
			String mimeType, File dest) throws IOException {
		ConnectionService service = getService(context);
		if (service == null) {
			// As with uploads, a missing service surfaces as an IOException, not a null session
			// id.
			throw new IOException("IM service is not running");
		}
		return service.asyncReceiveFile(sessionId, from, fileId, fileName, fileSize, mimeType, dest);
	}
}
