/*
 * A one-shot value handoff: get blocks until the first set releases the latch, and that latch also
 * makes the stored value visible to the waiting thread.
 */
package com.garterex.platform;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ConcurrentEvent<T> {

	private CountDownLatch flag = new CountDownLatch(1);

	private T object;

	public T get() throws InterruptedException {
		flag.await();
		return object;
	}

	/**
	 * Returns the current value even when the wait times out, so the result is null if set has not
	 * run yet.
	 */
	public T get(long timeout, TimeUnit unit) throws InterruptedException {
		flag.await(timeout, unit);
		return object;
	}

	public void set(T object) {
		this.object = object;
		flag.countDown();
	}
}
