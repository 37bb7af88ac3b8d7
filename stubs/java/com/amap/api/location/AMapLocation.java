// Stands in for the AMap location SDK's fix: an android Location with an AMap error code (0 = ok).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

    private final AMapLocException exception;

    public AMapLocation(Location location) {
        super(location);
        exception = new AMapLocException(0);
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
