/*
 * Callback interface that hands over a call's result, typed as T.
 */
package com.garterex.platform.service;

/**
 * Receives the result of a successful call (on the UI thread).
 */
public interface SuccessCallback<T> {

	void onSuccess(T result);
}
