// Stand-in for the Baidu map SDK (not served by any registry; a map renderer): only the members this app calls.
// It keeps the map state the app sets (status, location, overlays, info window) and draws no map; the info
// window's view shows inside the map view, as the SDK shows it over the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private LatLng center;
    private float zoom = 12;
    private InfoWindow infoWindow;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private final MapView mapView;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            center = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }

    /**
     * Applies the update at once without animating, unlike the Baidu SDK, which animates the map
     * to it.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        mapView.addView(window.view);
    }

    public void clear() {
        overlays.clear();
        hideInfoWindow();
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public LatLng getCenter() {
        return center;
    }

    public float getZoom() {
        return zoom;
    }
}
