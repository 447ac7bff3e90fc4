/*
 * Base class that holds the two values the pool sets on every job, its id and its context, and
 * leaves execution and state to subclasses.
 */
package com.garterex.platform.job;

import android.content.Context;

/**
 * Keeps the id and the application context of a {@link PooledJob}.
 */
public abstract class AbstractPooledJob implements PooledJob {

	protected long id;

	protected Context context;

	public AbstractPooledJob() {
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	@Override
	public void setApplicationContext(Context context) {
		this.context = context;
	}
}
