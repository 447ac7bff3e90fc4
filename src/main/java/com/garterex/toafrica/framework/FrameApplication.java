/*
 * Keeps the application instance in a static field set in onCreate, and logs every uncaught
 * exception before passing it to the earlier default handler.
 */
package com.garterex.toafrica.framework;

import android.app.Application;
import android.util.Log;

/**
 * Base application of the framework. It keeps the process-wide instance for code that has no
 * Context at hand, and it is the uncaught-exception handler that every BaseActivity installs:
 * the exception is logged and then handed on to the handler that was the default before, so the
 * normal crash handling still takes place.
 */
public class FrameApplication extends Application implements Thread.UncaughtExceptionHandler {

    private static final String TAG = FrameApplication.class.getSimpleName();

    /**
     * Null until onCreate has run.
     */
    private static FrameApplication instance;

    /**
     * The default handler found when the application was created, before any activity replaced it.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    public static FrameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping itself here, and again in uncaughtException, stops the handler from calling
        // itself in an endless loop.
        if (current != this) {
            previousHandler = current;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Uncaught exception in thread " + thread.getName(), throwable);
        // With no earlier handler, the exception is only logged.
        if (previousHandler != null && previousHandler != this) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
