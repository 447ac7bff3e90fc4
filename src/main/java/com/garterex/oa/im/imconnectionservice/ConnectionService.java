/*
 * Android service that owns the app's single IM connection and passes its state to the rest of the
 * client. onStartCommand runs its setup only once, guarded by an atomic flag. That setup may
 * restore a session from saved preferences through tryLogin, then starts the job pool, both file
 * transfer pools and the location uploader thread. login, tryLogin, reconnect and logout take the
 * write lock of a fair read/write lock, while getConnection and isConnected only try the read lock
 * and report no connection when it is busy. Connect listeners are notified through a Handler, and
 * both a network receiver and a closed-connection listener lead to the reconnect worker.
 */
package com.garterex.oa.im.imconnectionservice;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.garterex.im.client.ConnectionConfig;
import com.garterex.im.client.ConnectionListener;
import com.garterex.im.client.ImConnection;
import com.garterex.im.client.ImException;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.im.protocol.packet.ServerTime;
import com.garterex.oa.OaApplication;
import com.garterex.oa.exception.MyLog;
import com.garterex.oa.im.imconnectionservice.notification.ConnectListener;
import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateEnum;
import com.garterex.oa.im.imconnectionservice.notification.ReconnectService;
import com.garterex.oa.im.imlocationmanage.LocationUploader;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.oa.util.DeviceInfo;
import com.garterex.oa.util.MD5Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ConnectionService extends Service implements IOaInterface {

	/**
	 * Message codes for connectHandler; for CONN_FAIL the message obj carries a
	 * ConnectionStateEnum.
	 */
	private final static int CONN_FAIL = 0;
	private final static int CONN_SUCCESS = 1;

	/**
	 * Key in the savepass preferences; onStartCommand restores a saved login only when its value
	 * is Y.
	 */
	public static final String PROC_KILL_LOCK_ID = "PKL_ID";
	/**
	 * Key holding a UUID string that is created once and then reused as the device id in every
	 * connection config.
	 */
	public static final String DEVICE_ID = "DEVICE_ID";

	/**
	 * Fair lock. The writers are login, tryLogin, reconnect and logout, and readers only use
	 * tryLock, so a reader never blocks.
	 */
	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
	private ImConnection connection;
	public ImServiceHandler serviceHandler;
	/**
	 * Set by the first onStartCommand and never reset in this class, so any later start command
	 * only logs.
	 */
	private volatile AtomicBoolean connectLock = new AtomicBoolean(false);
	private ConnectionServiceBinder binder;
	private LocationUploader locationUploader;
	private List<ConnectListener> connectListenerList;
	public List<EventMsgHandler> eventMsgHandlerList;
	public OutgoingFileTransferPool outgoingFileTransferPool;
	public IncomingFileTransferPool incomingFileTransferPool;
	public List<FileTransferHandler> fileTransferListenerList;
	private MsgProcessService msgProcessService;

	/**
	 * 登录状态监听触发器
	 */
	private Handler connectHandler = new Handler() {
		// The lists are Collections.synchronizedList wrappers, so iterating them still requires
		// holding the list monitor; that is why each loop synchronizes on the list.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CONN_FAIL:
				synchronized (connectListenerList) {
					ConnectionStateEnum mState = (ConnectionStateEnum) msg.obj;
					for (ConnectListener mListener : connectListenerList) {
						if (mListener != null) {
							mListener.fail(mState);
						}
					}
				}
				break;
			case CONN_SUCCESS:
				synchronized (connectListenerList) {
					for (ConnectListener mListener : connectListenerList) {
						if (mListener != null) {
							mListener.success();
						}
					}
				}
				break;
			}
		}
	};

	/**
	 * Listener lists are synchronized wrappers because callers add to them while the handler
	 * thread iterates them. locationUploader is filled in onCreate, and msgProcessService by login
	 * or tryLogin.
	 */
	public ConnectionService() {
		this.binder = new ConnectionServiceBinder();
		this.locationUploader = null;
		this.connectListenerList = Collections.synchronizedList(new ArrayList<ConnectListener>());
		this.eventMsgHandlerList = Collections.synchronizedList(new ArrayList<EventMsgHandler>());
		this.outgoingFileTransferPool = new OutgoingFileTransferPool(this);
		this.incomingFileTransferPool = new IncomingFileTransferPool(this);
		this.fileTransferListenerList = Collections.synchronizedList(new ArrayList<FileTransferHandler>());
		this.msgProcessService = null;
		Log.d("ConnectionService", "Created");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("RIM_log", "首次创建服务 onStartCommand");
		// compareAndSet lets exactly one call win even when start commands overlap. START_STICKY
		// is returned in both branches.
		if (connectLock.compareAndSet(false, true)) {
			// It's the first time this service created.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// The service is put in the foreground only below API 18, using id 1120 and an
				// empty Notification.
				startForeground(1120, new Notification());
			}
			if (null != intent) {
				Log.d("RIM_log", "Service onStartCommand BaseActivity");
			} else {
				Log.d("RIM_log", "Service onStartCommand for restart BaseActivity");
			}
			OaApplication app = (OaApplication) getApplication();
			SharedPreferences settings = getApplicationContext().getSharedPreferences("savepass", MODE_PRIVATE);
			// N is the default value, so a missing key never triggers the restore path.
			String isKilled = settings.getString(PROC_KILL_LOCK_ID, "N");
			if ("Y".equals(isKilled)) {
				// The restore runs only when the application holds no service reference yet. The
				// stored password is MD5-hashed before it is passed on, and any ImException is
				// swallowed so that startup continues.
				if (null == app.getConnectionService()) {
					String username = settings.getString("loginName", "");
					String password = settings.getString("pwd", "");
					password = MD5Util.MD5(password);
					try {
						Log.d("RIM_log", "首次创建服务 tryLogin");
						this.tryLogin("im-server.example", 9000, username, password);
					} catch (ImException e) {
						// TODO: display some tips.
					}
					// Started after tryLogin whether or not it threw.
					startReconnectWorker();
				}
			}
			// The job pool is registered as a ConnectListener before it starts, so it receives
			// later success and fail events.
			this.addConnectListener(app.getJobPool());
			app.getJobPool().start();
			outgoingFileTransferPool.start();
			incomingFileTransferPool.start();
			// A daemon thread does not keep the JVM alive. onCreate runs before onStartCommand, so
			// locationUploader has been created by this point.
			locationUploader.setDaemon(true);
			locationUploader.setName("locationUploader");
			locationUploader.start();
		} else {
			Log.d("RIM_log", "Service is starting");
		}
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		Log.d("RIM_log", "服务 onBind");
		return binder;
	}

	private BroadcastReceiver networkBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// getActiveNetworkInfo returns null when no network is active, which is why info is
			// null-checked before use.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Log.d("RIM_log", "网络状态已经改变");
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable() && info.isConnected()) {
					Log.d("RIM_log", "当前可用网络名称：" + info.getTypeName());
					// notifyAll must be called while holding the monitor of
					// ReconnectWorker.signal; otherwise it throws IllegalMonitorStateException.
					synchronized (ReconnectWorker.signal) {
						// Wake up the ReconnectWorker thread to try to login
						// the server...
						ReconnectWorker.signal.notifyAll();
					}
				} else {
					Log.d("RIM_log", "当前网络不可用");
				}
			}
		}
	};

	/**
	 * Each call creates and starts a new daemon thread.
	 */
	public void startReconnectWorker() {
		ReconnectWorker tReconnectWorker = new ReconnectWorker((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE),
				this);
		tReconnectWorker.setDaemon(true);
		tReconnectWorker.setName("Reconnect Worker");
		tReconnectWorker.start();
	}

	/**
	 * Builds and registers a connection without calling connect or login here; it only passes the
	 * credentials to setTryLogin and attaches the same handlers that login does. It returns early
	 * when a connection already exists, so repeated calls keep the first connection.
	 */
	public void tryLogin(String server, int port, String user, String password) throws ImException {
		ReentrantReadWriteLock.WriteLock wLock = this.lock.writeLock();
		SharedPreferences settings = getApplicationContext().getSharedPreferences("savepass", MODE_PRIVATE);
		String jid = settings.getString(DEVICE_ID, "");
		// An empty stored value means there is no id yet. A random UUID is saved with commit,
		// which writes synchronously, so this method and login both reuse it later.
		if (0 == jid.length()) {
			SharedPreferences.Editor editor = settings.edit();
			jid = UUID.randomUUID().toString();
			editor.putString(DEVICE_ID, jid);
			editor.commit();
		}

		wLock.lock();
		try {
			if (null != this.connection) {
				return;
			}
			Log.d("RIM_log", "正在登录聊天服务器");
			ConnectionConfig tConfig = new ConnectionConfig();
			tConfig.setServer(server);
			tConfig.setPort(port);
			tConfig.setClientVersion(2);
			tConfig.setClientType(1);
			tConfig.setDeviceId(UUID.fromString(jid));
			DeviceInfo tDeviceInfo = DeviceInfo.newDeviceInfo(getApplicationContext());
			tConfig.setClientVersionCode(tDeviceInfo.clientVersionCode);
			tConfig.setDeviceName(tDeviceInfo.deviceName);
			tConfig.setDeviceOsVersion(tDeviceInfo.deviceOsVersion);
			tConfig.setSystemVersion(tDeviceInfo.systemVersion);
			ImConnection tNewConnection = new ImConnection(tConfig);
			ImServiceHandler tHandler;
			Log.d("RIM_log", "正在登录....");
			tHandler = new ImServiceHandler(tNewConnection, this);
			tNewConnection.addIncomingPacketListener(tHandler);
			// Assigned while the write lock is held. Readers use tryLock, so they get null until
			// the whole setup below finishes and the lock is released.
			this.connection = tNewConnection;

			// 增加重连监听 连接关闭后启动重连线程
			tNewConnection.addConnectionListener(new ConnectionListener() {
				@Override
				public void connectionClosed(ImConnection connection) {
					startReconnectWorker();
				}

			});

			this.serviceHandler = tHandler;
			if (null != this.msgProcessService) {
				tNewConnection.removeIncomingPacketListener(this.msgProcessService);
			}
			this.msgProcessService = new MsgProcessService(this);
			tNewConnection.addIncomingPacketListener(this.msgProcessService);
			((OaApplication) getApplication()).wasLoggedOn.set(true);
			this.connection.setTryLogin(user, password);
			MyLog.print(getApplicationContext(), "重连成功 开始打开行程记录  ");
		} finally {
			wLock.unlock();
		}
	}

	/**
	 * Connects and logs in synchronously under the write lock, replacing any existing connection.
	 * Login counts as successful only when the handler has received the user session extension
	 * packet. Otherwise an ImException is thrown: the new connection is disconnected if it is
	 * still up, connection is cleared, and the exception is rethrown.
	 */
	public void login(String server, int port, String user, String password) throws ImException {
		Log.d("RIM_log", "已进入ConnectionService.login方法……");
		ReentrantReadWriteLock.WriteLock wLock = this.lock.writeLock();
		SharedPreferences settings = getApplicationContext().getSharedPreferences("savepass", MODE_PRIVATE);
		String jid = settings.getString(DEVICE_ID, "");
		if (0 == jid.length()) {
			SharedPreferences.Editor editor = settings.edit();
			jid = UUID.randomUUID().toString();
			editor.putString(DEVICE_ID, jid);
			editor.commit();
		}

		wLock.lock();
		ImConnection tNewConnection = null;
		try {
			Log.d("RIM_log", "正在登录聊天服务器");
			ConnectionConfig tConfig = new ConnectionConfig();
			tConfig.setServer(server);
			tConfig.setPort(port);
			tConfig.setClientVersion(2);
			tConfig.setClientType(1);
			tConfig.setDeviceId(UUID.fromString(jid));
			DeviceInfo tDeviceInfo = DeviceInfo.newDeviceInfo(getApplicationContext());
			tConfig.setClientVersionCode(tDeviceInfo.clientVersionCode);
			tConfig.setDeviceName(tDeviceInfo.deviceName);
			tConfig.setDeviceOsVersion(tDeviceInfo.deviceOsVersion);
			tConfig.setSystemVersion(tDeviceInfo.systemVersion);
			Log.d("RIM_log", tDeviceInfo.toString());
			Log.d("RIM_log", tConfig.toString());
			tNewConnection = new ImConnection(tConfig);
			ImServiceHandler tHandler;
			Log.d("RIM_log", "正在登录....");
			// Errors from connect are only logged and login is still attempted; success is decided
			// afterwards by the session packet check.
			try {
				tNewConnection.connect();
			} catch (Throwable e) {
				Log.d("RIM_log", e.getMessage(), e);
			}
			// The handler is attached before login is sent, since the success check below reads
			// the session packet that the handler stores.
			tHandler = new ImServiceHandler(tNewConnection, this);
			tNewConnection.addIncomingPacketListener(tHandler);
			tNewConnection.login(user, password);
			this.connection = tNewConnection;
			// 增加重连监听 连接关闭后启动重连线程
			tNewConnection.addConnectionListener(new ConnectionListener() {
				@Override
				public void connectionClosed(ImConnection connection) {
					startReconnectWorker();
				}

			});
			this.serviceHandler = tHandler;
			// On success, user info is cached, server time is requested, the connection is marked
			// ready for messages, listeners are notified asynchronously, and both pools and the
			// uploader are woken.
			if (null != tHandler.getUserSessionExtPacket()) { // User session
																// extension
																// packet has
																// been got.
				this.cacheUserInfoAfterLoginSuccess();
				Log.d("RIM_log", "登录成功");
				msgProcessService = new MsgProcessService(this);
				tNewConnection.addIncomingPacketListener(this.msgProcessService);
				tNewConnection.sendPacket(new ServerTime());
				tNewConnection.readyToReceiveMessages();
				this.fireConnectSuccessListener();
				Log.d("RIM_log", "成功连接到服务器");
				this.outgoingFileTransferPool.notifyConnected();
				this.incomingFileTransferPool.notifyConnected();
				this.locationUploader.locationAvailable();
			} else {
				throw new ImException("连接超时，服务器正在维护中");
			}
		} catch (ImException e) {
			Log.d("RIM_log", "login error:" + e.getMessage(), e);
			if (null != tNewConnection) {
				if (tNewConnection.isConnected()) {
					try {
						tNewConnection.disconnect();
					} catch (ImException tDisconnectException) {
						tDisconnectException.printStackTrace();
						// :-/ Currently we can just ignore the exception.
					}
				}
			}
			// Undoes the earlier assignment, so getConnection returns null after a failed login.
			this.connection = null;
			throw e;
		} finally {
			wLock.unlock();
		}
	}

	/**
	 * Needs a prior login or tryLogin, because it uses connection and serviceHandler directly. The
	 * handler is reset first so that the session packet check reflects only this reconnect. The
	 * pools and the uploader are notified after the lock is released.
	 */
	public void reconnect() throws ImException {
		ReentrantReadWriteLock.WriteLock wLock = this.lock.writeLock();
		wLock.lock();
		try {
			this.serviceHandler.reset();
			this.connection.reconnect();
			if (null == this.serviceHandler.getUserSessionExtPacket()) {
				throw new ImException("连接超时，服务器正在维护中");
			}
			// get current time
			this.connection.sendPacket(new ServerTime());
			this.connection.readyToReceiveMessages();
		} finally {
			wLock.unlock();
		}
		this.outgoingFileTransferPool.notifyConnected();
		this.incomingFileTransferPool.notifyConnected();
		this.locationUploader.locationAvailable();
	}

	/**
	 * Resets the handler, then logs out; the connection field itself is not cleared here.
	 */
	public void logout() throws ImException {
		ReentrantReadWriteLock.WriteLock wLock = this.lock.writeLock();
		wLock.lock();
		try {
			this.serviceHandler.reset();
			this.connection.logout();
		} finally {
			wLock.unlock();
		}
	}

	/**
	 * Does not wait. If another thread holds the write lock, for example during login, tryLock
	 * fails and null is returned as if the service were not logged on.
	 */
	public ImConnection getConnection() {
		ReentrantReadWriteLock.ReadLock rLock = this.lock.readLock();
		if (rLock.tryLock()) {
			try {
				return this.connection;
			} finally {
				rLock.unlock();
			}
		}
		// Treat it as it has not been logged on if we cannot get the lock.
		return null;
	}

	/**
	 * Returns false when the lock is busy or there is no connection; otherwise it asks the
	 * connection.
	 */
	public boolean isConnected() {
		ReentrantReadWriteLock.ReadLock rLock = this.lock.readLock();
		boolean connected = false;
		if (rLock.tryLock()) {
			try {
				if (this.connection != null) {
					connected = this.connection.isConnected();
				}
			} finally {
				rLock.unlock();
			}
		}
		return connected;
	}

	/**
	 * Copies the previous uuid to uuid_old before storing the new uuid, along with the nickname
	 * and mobile number from the service handler, then lets ReconnectService initialise its state.
	 * Any exception is printed and ignored.
	 */
	public void cacheUserInfoAfterLoginSuccess() {
		try {
			String uuid = this.connection.getUser();
			SharedPreferences mRecord = this.getApplicationContext().getSharedPreferences("savepass", Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = mRecord.edit();
			mEditor.putString("uuid_old", mRecord.getString("uuid", ""));
			mEditor.putString("uuid", uuid);
			mEditor.putString("userName", this.serviceHandler.getNickName());
			mEditor.putString("mobile_phone", this.serviceHandler.getMobile());
			mEditor.commit();
			ReconnectService.initConnectState(this.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Duplicates are detected by equals and skipped.
	 */
	public void addConnectListener(ConnectListener listener) {
		if (!this.connectListenerList.contains(listener)) {
			this.connectListenerList.add(listener);
		}
	}

	public void removeConnectListener(ConnectListener listener) {
		if (this.connectListenerList.contains(listener)) {
			this.connectListenerList.remove(listener);
		}
	}

	/**
	 * Posts to connectHandler instead of calling listeners directly, so listeners run later on the
	 * handler's thread rather than inside the caller's write lock.
	 */
	public void fireConnectSuccessListener() {
		Message msg = this.connectHandler.obtainMessage(CONN_SUCCESS);
		this.connectHandler.sendMessage(msg);
	}

	public void fireConnectFailListener(ConnectionStateEnum msgObj) {
		Message msg = this.connectHandler.obtainMessage(CONN_FAIL);
		msg.obj = msgObj;
		this.connectHandler.sendMessage(msg);
	}

	/**
	 * Same-process binder: a client casts the IBinder returned by onBind and calls this to get the
	 * service instance.
	 */
	public class ConnectionServiceBinder extends Binder {
		public ConnectionService getConnectionService() {
			return ConnectionService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("RIM_log", "首次创建服务 onCreate");
		IntentFilter networkDetectFilter = new IntentFilter();
		networkDetectFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDestroy, so the receiver is active for the
		// service's lifetime.
		registerReceiver(networkBroadcastReceiver, networkDetectFilter);
		this.locationUploader = new LocationUploader(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("RIM_log", "服务销毁 onDestroy");
		unregisterReceiver(this.networkBroadcastReceiver);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d("RIM_log", "服务 onStart");
	}

	/**
	 * Uses a fresh random session id.
	 */
	public UUID asyncSendFile(PeerId receiver, PeerId target, final File file, final boolean isAudio) throws IOException {
		return this.asyncSendFile(UUID.randomUUID(), receiver, target, file, isAudio);
	}

	/**
	 * Only queues the transfer in the outgoing pool and returns the session id at once. Audio
	 * files get a dedicated MIME type.
	 */
	public UUID asyncSendFile(UUID sessionId, PeerId receiver, PeerId target, final File file, final boolean isAudio) throws IOException {
		OutgoingFileTransferInfo transferInfo = new OutgoingFileTransferInfo(file);
		if (isAudio) {
			transferInfo.setMimeType("audio/rimchat");
		}
		transferInfo.setSessionId(sessionId);
		transferInfo.setTarget(target);
		transferInfo.setReceiver(receiver);
		this.outgoingFileTransferPool.addOutgoingFileTransferInfo(transferInfo);
		return sessionId;
	}

	/**
	 * Queues the download and returns the session id as read back from the transfer info.
	 */
	public UUID asyncReceiveFile(UUID sessionId, PeerId sender, UUID fileId, String fileName, long fileSize, String mineType,
			File savePath) throws IOException {
		IncomingFileTransferInfo transferInfo = new IncomingFileTransferInfo(savePath, sender, fileId, sessionId, fileName, fileSize,
				mineType);
		this.incomingFileTransferPool.addIncomingFileTransferInfo(transferInfo);
		return transferInfo.getSessionId();
	}

	public LocationUploader getLocationUploader() {
		return locationUploader;
	}

	public ImServiceHandler getServiceHandler() {
		return serviceHandler;
	}

	/**
	 * The receipt event fires only when the stored message status was actually changed to sent.
	 */
	public void handleServerReceipt(com.garterex.im.protocol.packet.Message message) {
		boolean success = MessageService.newMessageService(getApplicationContext()).setMessageSendSuccess(message.getId().toString());
		if (success) {
			MsgEventService.newInstance(this).fireServerReceiptArrived(message);
		}
	}

	/**
	 * The event fires only when the status change succeeded. Any exception is printed and ignored.
	 */
	public void handleDeliverFailed(com.garterex.im.protocol.packet.Message message) {
		try {
			boolean success = MessageService.newMessageService(getApplicationContext()).setMessageSendFailed(message.getId().toString());
			if (success) {
				MsgEventService.newInstance(this).fireDeliverFailed(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
