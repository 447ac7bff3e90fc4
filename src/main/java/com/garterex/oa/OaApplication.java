/*
 * Keeps process-wide IM state for the screens: the shared CompanyAccountMgr, IconLoader and
 * JobPool made in onCreate, the bound ConnectionService and a server clock offset. startRim starts
 * and binds the service. When binding finishes, serviceConnection runs a login that startRim left
 * pending. login runs LoginTask: on success it loads the roster and groups, and on failure it
 * records the failed state in preferences and tells the service's listeners. mUname and mPwd must
 * be set before startRim, which does nothing while either is empty.
 */
package com.garterex.oa;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.garterex.im.client.LoginFailedException;
import com.garterex.im.protocol.packet.Command;
import com.garterex.oa.im.imconnectionservice.CompanyAccountMgr;
import com.garterex.oa.im.imconnectionservice.ConnectionService;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateEnum;
import com.garterex.oa.im.imconnectionservice.notification.ReconnectService;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.imutil.SharedPreferencesUtil;
import com.garterex.platform.job.JobPool;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.platform.service.LoginTask;
import com.garterex.platform.service.SuccessCallback;
import com.garterex.toafrica.framework.FrameApplication;

import org.json.JSONObject;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The application: the framework application plus the IM module. It owns the objects the IM
 * screens share and keeps the connection service bound once IM has been started.
 */
public class OaApplication extends FrameApplication {

	private static final String TAG = "RIM_log";

	/** IM user name and plain password of the signed-in user, set by the login screens */
	public static String mUname;
	public static String mPwd;

	/** the IM screen in front, if any */
	public Activity mainActivity;

	/** set once a connection to the IM server has been built in this process */
	public AtomicBoolean wasLoggedOn = new AtomicBoolean(false);

	/**
	 * Written by serviceConnection on bind and unbind, and read by the login failure callback;
	 * volatile so reads outside the main thread see the latest binding.
	 */
	private volatile ConnectionService connectionService;
	private CompanyAccountMgr companyAccountMgr;
	private IconLoader iconLoader;
	private JobPool jobPool;

	/** server time minus local time, from the last ServerTime packet */
	private volatile Long serverTimeOffset;

	/**
	 * Set from bindService's result. A bind that could not be requested is tried again on the next
	 * startRim, while a successful one is never repeated.
	 */
	private boolean bindRequested = false;
	/**
	 * Set by startRim while the service is not yet bound. onServiceConnected clears it and signs
	 * in, so several startRim calls before binding lead to a single login.
	 */
	private boolean loginPending = false;

	private final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// Any other binder is ignored, so connectionService stays null and a pending login
			// stays pending.
			if (!(binder instanceof ConnectionService.ConnectionServiceBinder)) {
				Log.d(TAG, "Connection service bound without its binder");
				return;
			}
			connectionService = ((ConnectionService.ConnectionServiceBinder) binder).getConnectionService();
			Log.d(TAG, "Connection service bound");
			if (loginPending) {
				loginPending = false;
				login();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			connectionService = null;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		companyAccountMgr = new CompanyAccountMgr(this);
		iconLoader = new IconLoader(this);
		jobPool = new JobPool(this);
	}

	/**
	 * Starts IM for mUname/mPwd: starts and binds the connection service, then signs in on a
	 * background task. Must run on the main thread. A sign-in that fails (e.g. the server cannot
	 * be reached) only shows as the "not connected" state of the recent chat screen.
	 */
	public void startRim() {
		if (TextUtils.isEmpty(mUname) || TextUtils.isEmpty(mPwd)) {
			Log.d(TAG, "No IM account, IM not started");
			return;
		}
		Intent intent = new Intent(this, ConnectionService.class);
		try {
			// The service is started as well as bound, so it can keep running when no binding
			// holds it. A failure to start is only logged, and binding is still tried.
			startService(intent);
		} catch (RuntimeException e) {
			Log.d(TAG, "Cannot start the connection service", e);
		}
		// Already bound: sign in now instead of waiting for onServiceConnected.
		if (connectionService != null) {
			login();
			return;
		}
		loginPending = true;
		if (!bindRequested) {
			try {
				bindRequested = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			} catch (RuntimeException e) {
				Log.d(TAG, "Cannot bind the connection service", e);
			}
		}
	}

	private void login() {
		// Copied at call time so the log lines of both callbacks name the user of this attempt,
		// even if the static field changes meanwhile.
		final String user = mUname;
		final String password = mPwd;
		new LoginTask(this, user, password, new SuccessCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject result) {
				Log.d(TAG, "IM sign-in done for " + user);
				refreshContactsAndGroups();
			}
		}, new FailureCallback() {
			@Override
			public void onFailure(Throwable exception) {
				Log.d(TAG, "IM sign-in failed for " + user + ": " + exception.getMessage());
				// A LoginFailedException counts as rejected credentials; any other failure, such
				// as a network error, counts as a plain disconnect. The same choice picks both the
				// preference key and the state sent to listeners.
				boolean authFailed = exception instanceof LoginFailedException;
				ReconnectService.initConnectState(OaApplication.this);
				new SharedPreferencesUtil(OaApplication.this, "service_connection_state")
						.initBoolean(authFailed ? "auth_failed" : "disconnected", true);
				// Read once into a local so an unbind cannot null it between the check and the
				// call.
				ConnectionService service = connectionService;
				if (service != null) {
					service.fireConnectFailListener(authFailed ? ConnectionStateEnum.auth_fail : ConnectionStateEnum.disConnect);
				}
			}
		}).execute();
	}

	/**
	 * Loads the user's roster and chat groups from the IM server into the local store; group
	 * messages are only taken for groups stored there.
	 */
	private void refreshContactsAndGroups() {
		final RosterService roster = RosterService.newInstance(this);
		roster.refreshContactAndGroup(new CommandCallback() {
			@Override
			public void onResult(Command result) {
				try {
					// Only a result of command type 1 is stored; null and other types are ignored.
					// A failure while storing is logged rather than thrown out of the callback.
					if (result != null && result.getCommandType() == 1) {
						roster.refreshContactAndGroupCallback(result);
					}
				} catch (Exception e) {
					Log.d(TAG, "Cannot store the roster", e);
				}
			}
		}, new FailureCallback() {
			@Override
			public void onFailure(Throwable exception) {
				Log.d(TAG, "Cannot load the roster: " + exception.getMessage());
			}
		});
	}

	/**
	 * @return the bound connection service, or null before it is bound
	 */
	public ConnectionService getConnectionService() {
		return connectionService;
	}

	public CompanyAccountMgr getCompanyAccountMgr() {
		return companyAccountMgr;
	}

	public IconLoader getIconLoader() {
		return iconLoader;
	}

	public JobPool getJobPool() {
		return jobPool;
	}

	/**
	 * Remembers how far the server clock is from the local one.
	 */
	public void saveServerTime(Date serverTime) {
		if (serverTime != null) {
			// Example: a server time of 1,000,500 ms read at local time 1,000,000 ms stores 500.
			// getServerTime at local time 2,000,000 then returns 2,000,500. A null time keeps the
			// last offset.
			serverTimeOffset = serverTime.getTime() - System.currentTimeMillis();
		}
	}

	/**
	 * @return the current server time, or null before the server has told it
	 */
	public Date getServerTime() {
		// Read once so the null check and the sum use the same value.
		Long offset = serverTimeOffset;
		return offset == null ? null : new Date(System.currentTimeMillis() + offset);
	}
}
