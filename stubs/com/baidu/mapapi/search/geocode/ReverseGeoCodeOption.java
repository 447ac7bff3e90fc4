// Stand-in for the Baidu map search SDK (not served by any registry): only the members this app calls. Reverse
// geocoding is handed on to Android's own android.location.Geocoder.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
