// Stand-in for the Baidu map search SDK (not served by any registry): only the members this app calls. Reverse
// geocoding is handed on to Android's own android.location.Geocoder.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.garterex.toafrica.framework.FrameApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Answers asynchronously on the main thread, as the SDK does. */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * A failed or empty lookup reaches the listener as an empty address and list. The Baidu SDK
     * reports it as an error result instead.
     */
    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(lookUp(option.location));
                }
            }
        });
        return true;
    }

    private static ReverseGeoCodeResult lookUp(LatLng at) {
        List<Address> found = Collections.emptyList();
        try {
            found = new Geocoder(FrameApplication.getInstance()).getFromLocation(at.latitude, at.longitude, 5);
        } catch (IOException | IllegalArgumentException e) {
            // no geocoder service: an empty result
        }
        List<PoiInfo> pois = new ArrayList<>();
        for (Address a : found) {
            PoiInfo poi = new PoiInfo();
            poi.name = a.getFeatureName();
            poi.address = a.getAddressLine(0);
            poi.location = new LatLng(a.getLatitude(), a.getLongitude());
            pois.add(poi);
        }
        return new ReverseGeoCodeResult(found.isEmpty() ? "" : found.get(0).getAddressLine(0), pois);
    }
}
