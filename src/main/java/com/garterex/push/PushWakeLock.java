/*
 * Keeps one process-wide wake lock that turns the screen on. acquire releases any lock still held
 * and then creates and acquires a new one; release frees it and clears the reference.
 */
package com.garterex.push;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.garterex.push.util.LogUtil;

public class PushWakeLock {

    private static WakeLock sWakeLock;

    static void acquire(Context ctx) {
        if (sWakeLock != null) sWakeLock.release();

        try {
            PowerManager pm = (PowerManager)ctx.getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP switches the screen on when the lock is acquired, and
            // ON_AFTER_RELEASE keeps it lit briefly after release.
            sWakeLock =
                    pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                                          PowerManager.ACQUIRE_CAUSES_WAKEUP |
                                          PowerManager.ON_AFTER_RELEASE, "RightPush");
            sWakeLock.acquire();
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    static void release() {
        if (sWakeLock != null) {
            sWakeLock.release();
            sWakeLock = null;
        }
    }
}
