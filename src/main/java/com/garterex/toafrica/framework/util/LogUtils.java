/*
 * Wraps android.util.Log.d with a tag fixed at creation; each newInstance call makes a separate
 * logger.
 */
package com.garterex.toafrica.framework.util;

import android.util.Log;

/**
 * A logger bound to one tag, e.g. LogUtils.newInstance(TAG).logD("text").
 */
public class LogUtils {

    private final String tag;

    private LogUtils(String tag) {
        this.tag = tag;
    }

    public static LogUtils newInstance(String tag) {
        return new LogUtils(tag);
    }

    public void logD(String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.d.
        Log.d(tag, String.valueOf(message));
    }
}
