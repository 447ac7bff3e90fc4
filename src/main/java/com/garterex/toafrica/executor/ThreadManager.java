/*
 * Hands out two process-wide pools, each built lazily under the class lock and kept from then on.
 * A proxy creates its ThreadPoolExecutor only when the first task arrives, and builds a new one
 * after stop, so callers never work with a shut-down executor.
 */
package com.garterex.toafrica.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's two shared worker pools: the download pool for network requests and downloads, and
 * the short pool for quick local work such as clearing caches.
 */
public class ThreadManager {

    private static ThreadPoolProxy downloadPool;
    private static ThreadPoolProxy shortPool;

    private ThreadManager() {
    }

    public static synchronized ThreadPoolProxy getDownloadPool() {
        if (downloadPool == null) {
            // Core and maximum size are both 5 and the queue is unbounded, so at most five tasks
            // run at once and the rest wait in order. The 5000 ms keep-alive applies only to
            // threads above the core size, so it has no effect here.
            downloadPool = new ThreadPoolProxy(5, 5, 5000L);
        }
        return downloadPool;
    }

    public static synchronized ThreadPoolProxy getShortPool() {
        if (shortPool == null) {
            shortPool = new ThreadPoolProxy(2, 2, 5000L);
        }
        return shortPool;
    }

    /**
     * A thread pool that is created on first use. After stop() the running tasks are interrupted
     * and the queued ones dropped; the next task starts a new pool.
     */
    public static class ThreadPoolProxy {

        private final int corePoolSize;
        private final int maximumPoolSize;
        private final long keepAliveTime;
        private ThreadPoolExecutor pool;

        private ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        /**
         * Synchronized so that two first tasks cannot each build a pool.
         */
        private synchronized ThreadPoolExecutor getPool() {
            if (pool == null || pool.isShutdown()) {
                pool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            }
            return pool;
        }

        public void execute(Runnable runnable) {
            if (runnable != null) {
                getPool().execute(runnable);
            }
        }

        public <T> Future<T> submit(Callable<T> callable) {
            // Unlike execute, this does not filter out a null callable; ThreadPoolExecutor rejects
            // it with a NullPointerException.
            return getPool().submit(callable);
        }

        public synchronized void stop() {
            if (pool != null && !pool.isShutdown()) {
                pool.shutdownNow();
            }
        }
    }
}
