/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps): a marker on the map. showInfoWindow asks
 * the map's InfoWindowAdapter for the window and shows it above the marker in the MapView.
 */
package com.amap.api.maps.model;

public final class Marker {
    /** Told by the map when a marker wants its info window shown or hidden. */
    public interface Host {
        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);
    }

    private final Host host;
    private LatLng position;
    private String title;
    private final BitmapDescriptor icon;
    private final boolean draggable;

    public Marker(Host host, MarkerOptions options) {
        this.host = host;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
        this.draggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }
}
