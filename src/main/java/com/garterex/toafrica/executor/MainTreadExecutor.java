/*
 * Contract for handing over a Runnable to be executed; each implementation decides where it runs.
 */
package com.garterex.toafrica.executor;

public interface MainTreadExecutor {
    void execute(Runnable runnable);
}
