// Stand-in for the Baidu map SDK (not served by any registry; a map renderer): only the members this app calls.
// It keeps the map state the app sets (status, location, overlays, info window) and draws nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
