/*
 * Contract between the job pool and one job. The pool assigns an id and a context, calls execute,
 * and saves or restores the job's state through a map.
 */
package com.garterex.platform.job;

import android.content.Context;

import java.util.Map;

/**
 * A job run by the {@link JobPool}: stored with its state so that it survives restarts, and run
 * again after a lost connection until it completes. Implementations need a public no-argument
 * constructor (the pool recreates stored jobs by class name).
 */
public interface PooledJob {

	long getId();

	void setId(long id);

	void setApplicationContext(Context context);

	/** Does the work; throw ConnectionBrokenException to be run again after reconnecting. */
	void execute() throws FatalJobException, ConnectionBrokenException;

	/** Puts the job's state (Serializable values) into the map for storage. */
	void saveState(Map<String, Object> state);

	void restoreState(Map<String, Object> state);

	/**
	 * Tells the pool whether the job's work is finished.
	 */
	boolean isComplete();
}
