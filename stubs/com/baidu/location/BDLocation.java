// Stand-in for the Baidu location SDK (not served by any registry; a device): only the members this app calls.
// The fix comes from Android's own LocationManager (its last known GPS or network location).
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeServerError = 167;

    private final Location fix;
    private final int locType;

    BDLocation(Location fix, int locType) {
        this.fix = fix;
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
    }

    public float getRadius() {
        return fix.getAccuracy();
    }

    public double getAltitude() {
        return fix.getAltitude();
    }

    public float getDirection() {
        return fix.getBearing();
    }

    /**
     * Android's WGS84 value is given as is in this stub. The Baidu SDK instead converts to the
     * coordinate type set with setCoorType.
     */
    public double getLatitude() {
        return fix.getLatitude();
    }

    public double getLongitude() {
        return fix.getLongitude();
    }

    public float getSpeed() {
        return fix.getSpeed();
    }
}
