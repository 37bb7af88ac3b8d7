// Stands in for the AMap location SDK's client: delivers the device's last known gps/passive fix, if any.
package com.amap.api.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

    private final Context context;
    private AMapLocationListener listener;

    private LocationManagerProxy(Context context) {
        this.context = context;
    }

    public static LocationManagerProxy getInstance(Activity activity) {
        return new LocationManagerProxy(activity);
    }

    /**
     * Ignores provider, minTime and minDistance and posts the device's last known GPS or passive
     * fix once, or nothing; the AMap SDK instead locates using these settings.
     */
    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener l) {
        listener = l;
        final Location last = lastKnownLocation();
        if (last != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLocationChanged(new AMapLocation(last));
                    }
                }
            });
        }
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    public void removeUpdates(AMapLocationListener l) {
        if (listener == l) {
            listener = null;
        }
    }

    public void destroy() {
        listener = null;
    }
}
