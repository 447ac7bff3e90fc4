// Stand-in for the Baidu map search SDK (not served by any registry): only the members this app calls. Reverse
// geocoding is handed on to Android's own android.location.Geocoder.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    /**
     * Never called by this stub, which offers no forward geocoding.
     */
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
