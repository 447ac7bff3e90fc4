// Stand-in for the Baidu location SDK (not served by any registry; a device): only the members this app calls.
// The fix comes from Android's own LocationManager (its last known GPS or network location).
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * The option is ignored in this stub. The Baidu SDK applies its mode, coordinate type and scan
     * span.
     */
    public void setLocOption(LocationClientOption option) {
    }

    /**
     * Only sets a flag in this stub. The Baidu SDK starts locating here and, with a scan span,
     * delivers fixes periodically.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Delivers the device's last known fix to the listeners; false when the client is not started. */
    @SuppressLint("MissingPermission")
    public boolean requestLocation() {
        if (!started) {
            return false;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location net = gps == null ? lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null;
        if (gps == null && net == null) {
            return false;
        }
        final BDLocation location = gps != null ? new BDLocation(gps, BDLocation.TypeGpsLocation)
                : new BDLocation(net, BDLocation.TypeNetWorkLocation);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
        return true;
    }
}
