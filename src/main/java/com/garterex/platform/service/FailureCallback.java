/*
 * Callback interface that hands over the error that ended a call.
 */
package com.garterex.platform.service;

/**
 * Receives the failure of a call (on the UI thread).
 */
public interface FailureCallback {

	void onFailure(Throwable exception);
}
