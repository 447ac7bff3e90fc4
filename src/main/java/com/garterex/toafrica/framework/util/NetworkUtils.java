/*
 * Reports whether the device has a connected active network. It uses the application context from
 * UIUtils, so callers need no Context of their own.
 */
package com.garterex.toafrica.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the device, read from the system ConnectivityManager.
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isNetWorkActive() {
        ConnectivityManager manager = (ConnectivityManager) UIUtils.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as offline rather than throwing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, which counts as offline; a network that is still
        // connecting also gives false.
        return info != null && info.isConnected();
    }
}
