/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves and which renders
 * with native code: the state of a MapView (centre, zoom, overlays, location layer). Changes
 * redraw the MapView; animateMapStatus applies at once.
 */
package com.baidu.mapapi.map;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView view;
    MapStatus status;
    final List<Overlay> overlays = new ArrayList<>();
    boolean myLocationEnabled;
    MyLocationData myLocationData;

    BaiduMap(MapView view) {
        this.view = view;
        BDLocation here = LocationClient.configuredLocation();
        status = new MapStatus(new LatLng(here.getLatitude(), here.getLongitude()), 12f);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null && update.status.target != null) {
            status = update.status;
            view.invalidate();
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return status;
    }
}
