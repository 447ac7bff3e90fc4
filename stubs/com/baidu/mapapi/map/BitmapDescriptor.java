// Stand-in for the Baidu map SDK (not served by any registry; a map renderer): only the members this app calls.
// It keeps the map state the app sets (status, location, overlays, info window) and draws nothing.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }
}
