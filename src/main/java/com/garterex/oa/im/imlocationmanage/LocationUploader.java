/*
 * Runs a wake-up loop on its own thread. Callers set a shared flag under a lock and notify, and
 * the loop consumes the flag, then logs the service's connection state.
 */
package com.garterex.oa.im.imlocationmanage;

import android.util.Log;

import com.garterex.oa.im.imconnectionservice.ConnectionService;

/**
 * Background thread of the OA position upload, started by ConnectionService and woken by
 * {@link #locationAvailable()} each time the connection is (re)established. Recording positions
 * (table ImLocation) belongs to the OA attendance feature, which this app does not use, so a
 * wake-up finds nothing to send; the thread only keeps the place in the service's life cycle.
 */
public class LocationUploader extends Thread {

	private final ConnectionService service;
	private final Object lock = new Object();
	/**
	 * Set before notifying, so a wake-up sent while the loop is busy is not lost; several calls
	 * before the loop runs again collapse into one pass.
	 */
	private boolean available = false;

	public LocationUploader(ConnectionService service) {
		this.service = service;
	}

	/**
	 * Tells the thread that the connection can carry uploads again.
	 */
	public void locationAvailable() {
		synchronized (lock) {
			available = true;
			lock.notifyAll();
		}
	}

	@Override
	public void run() {
		while (!isInterrupted()) {
			synchronized (lock) {
				while (!available) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				available = false;
			}
			Log.d("RIM_log", "Location upload woken, connected=" + service.isConnected());
		}
	}
}
