/*
 * Singleton that runs Runnables on a ThreadPoolExecutor with three core threads and a static
 * unbounded LinkedBlockingQueue. Because that queue never reports full, tasks beyond three running
 * ones wait in it, and the pool never grows toward its maximum of five.
 */
package com.garterex.toafrica.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SubThreadExecutorImp implements SubThreadExecutor {
    private static final int CORE_POOL_SIZE   = 3;
    private static final int MAX_POOL_SIZE    = 5;
    private static final int KEEP_ALIVE_TIME  = 120;
    private static final TimeUnit          TIME_UNIT  = TimeUnit.SECONDS;
    private ThreadPoolExecutor             threadPoolExecutor;
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<>();

    private SubThreadExecutorImp() {
        if (threadPoolExecutor == null) {
            threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TIME_UNIT, WORK_QUEUE);
        }
    }

    private static SubThreadExecutorImp subThreadExecutorImp;
    private static Object instanceLock = new Object();

    /**
     * Lazy creation is guarded by instanceLock, so concurrent first callers all get the same
     * instance.
     */
    public static SubThreadExecutorImp getInstance() {
        synchronized (instanceLock) {
            if (subThreadExecutorImp == null) {
                subThreadExecutorImp = new SubThreadExecutorImp();
            }
        }
        return subThreadExecutorImp;
    }

    @Override
    public void run(Runnable runnable) {
        // A null task is ignored. submit wraps the task in a Future that is discarded, so an
        // exception the task throws stays in that Future and is not reported.
        if (runnable != null) {
            threadPoolExecutor.submit(runnable);
        }
    }
}
