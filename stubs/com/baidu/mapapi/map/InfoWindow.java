// Stand-in for the Baidu map SDK (not served by any registry; a map renderer): only the members this app calls.
// It keeps the map state the app sets (status, location, overlays, info window) and draws no map; the info
// window's view shows inside the map view, as the SDK shows it over the map.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;
    final LatLng position;
    final int yOffset;

    /**
     * The position and yOffset are kept but never used to place the view in this stub.
     */
    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
