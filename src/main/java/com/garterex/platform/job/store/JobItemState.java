/*
 * The three states a stored job row can hold.
 */
package com.garterex.platform.job.store;

/**
 * State of a stored job, kept by name in the JobItem table.
 */
public enum JobItemState {
	Working, Completed, Error
}
