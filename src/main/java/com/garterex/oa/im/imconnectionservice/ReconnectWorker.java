/*
 * Runs reconnection on its own thread, one thread per service, and records the result. run claims
 * the service in a shared weak set, then loops: it waits on the shared signal, stops if the
 * service is already connected, skips the attempt while no network is up, and otherwise calls
 * service.reconnect. Final refusals and failed attempts go through setState, which writes the flag
 * and tells the fail listeners. The finally block releases the claim on every exit path.
 */
package com.garterex.oa.im.imconnectionservice;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.garterex.im.client.DuplicateLoginException;
import com.garterex.im.client.IncompatibleProtocolException;
import com.garterex.im.client.LoginFailedException;
import com.garterex.oa.im.imconnectionservice.notification.ConnectionStateEnum;
import com.garterex.oa.im.imconnectionservice.notification.ReconnectService;
import com.garterex.oa.im.imutil.SharedPreferencesUtil;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Signs in again after the connection was lost. It waits between attempts with a growing delay
 * (5 s doubling up to 5 min), or until {@link #signal} is notified when a network comes up. It
 * stops on success, or when the server refuses the account (wrong password, signed in elsewhere,
 * incompatible client), since retrying cannot help then. Only one worker runs at a time for a
 * service. The outcome is kept in the "service_connection_state" preferences and told to the
 * connect listeners.
 */
public class ReconnectWorker extends Thread {

	/** notified to cut the current wait short */
	public static final Object signal = new Object();

	private static final long FIRST_DELAY = 5000L;
	/**
	 * The delay doubles after each failed attempt: 5, 10, 20, 40, 80, 160 s. The next doubling,
	 * 320 s, is capped at 300 s, and later attempts stay there.
	 */
	private static final long MAX_DELAY = 5 * 60 * 1000L;

	/** the services a worker is running for */
	private static final Set<ConnectionService> running = Collections.synchronizedSet(
			Collections.newSetFromMap(new WeakHashMap<ConnectionService, Boolean>()));

	private final ConnectivityManager connectivityManager;
	private final ConnectionService service;

	public ReconnectWorker(ConnectivityManager connectivityManager, ConnectionService service) {
		this.connectivityManager = connectivityManager;
		this.service = service;
	}

	@Override
	public void run() {
		// add returns false when another worker has already claimed this service, so this thread
		// ends without touching the set.
		if (!running.add(service)) {
			Log.d("RIM_log", "Reconnect worker already running");
			return;
		}
		try {
			long delay = FIRST_DELAY;
			while (true) {
				synchronized (signal) {
					try {
						// The first attempt also comes only after FIRST_DELAY. A notify on the
						// shared signal ends the wait of every worker waiting on it.
						signal.wait(delay);
					} catch (InterruptedException e) {
						// An interrupt stops the worker. The finally block still frees the service
						// for a new worker.
						return;
					}
				}
				// Something else may have reconnected during the wait, so there is nothing left to
				// do.
				if (service.isConnected()) {
					return;
				}
				if (!isNetworkAvailable()) {
					setState("disconnected", ConnectionStateEnum.disConnect);
					// continue skips the doubling below, so the delay stays the same while there
					// is no network.
					continue;
				}
				try {
					Log.d("RIM_log", "Reconnecting to the IM server");
					service.reconnect();
					// Clears the stored connection state before the success listeners run.
					ReconnectService.initConnectState(service.getApplicationContext());
					service.fireConnectSuccessListener();
					return;
				} catch (DuplicateLoginException e) {
					setState("duplicate_login", ConnectionStateEnum.duplicate_login);
					return;
				} catch (LoginFailedException e) {
					setState("auth_failed", ConnectionStateEnum.auth_fail);
					return;
				} catch (IncompatibleProtocolException e) {
					setState("incompatible", ConnectionStateEnum.inCompatible);
					return;
				} catch (Exception e) {
					Log.d("RIM_log", "Reconnect failed: " + e.getMessage());
					setState("disconnected", ConnectionStateEnum.disConnect);
				}
				// Reached only after an ordinary failure. The refusals above return before it.
				delay = Math.min(delay * 2, MAX_DELAY);
			}
		} finally {
			running.remove(service);
		}
	}

	private boolean isNetworkAvailable() {
		if (connectivityManager == null) {
			// Without a manager the network is taken as available, so attempts still happen.
			return true;
		}
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * A failure to write the preference is only printed. The fail listeners are called in every
	 * case.
	 */
	private void setState(String flag, ConnectionStateEnum state) {
		try {
			ReconnectService.initConnectState(service.getApplicationContext());
			new SharedPreferencesUtil(service.getApplicationContext(), "service_connection_state").initBoolean(flag, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		service.fireConnectFailListener(state);
	}
}
