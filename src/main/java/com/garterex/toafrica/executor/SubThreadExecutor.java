/*
 * Contract for handing over a Runnable; SubThreadExecutorImp runs it on a thread pool.
 */
package com.garterex.toafrica.executor;

public interface SubThreadExecutor {
    void run(Runnable runnable);
}
