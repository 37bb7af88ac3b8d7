// Stands in for the AMap map SDK's marker icon: only a hue.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
