package com.garterex.oa.im.imconnectionservice;

/**
 * Work to run against the connection service; see ServiceUtils.execute.
 *
 * @param <T> result type
 */
public interface ServiceCallback<T> {

	/**
	 * @param service the running connection service, or null when it is not available
	 */
	T execute(ConnectionService service);
}
