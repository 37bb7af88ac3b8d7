// Stands in for the AMap map SDK's marker: options plus a position.
package com.amap.api.maps.model;

public class Marker {

    private final MarkerOptions options;
    private LatLng position;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }
}
