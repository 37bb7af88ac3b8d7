// Stands in for the AMap search SDK's geocoder: asks android.location.Geocoder, answers on the main thread (27 = no service).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener l) {
        listener = l;
    }

    /**
     * Unlike the AMap SDK, which does its lookup off the calling thread, this blocks the caller on
     * android.location.Geocoder and only posts the callback; the query's city is not used.
     */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
        int code = 0;
        try {
            List<Address> found = new Geocoder(context).getFromLocationName(query.locationName, 5);
            for (int i = 0; found != null && i < found.size(); i++) {
                Address a = found.get(i);
                list.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude()), line(a)));
            }
        } catch (IOException e) {
            code = 27;
        }
        final int rCode = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGeocodeSearched(new GeocodeResult(list), rCode);
            }
        });
    }

    /**
     * Radius and coordinate type are ignored here, whereas the AMap SDK uses them.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        RegeocodeAddress address = null;
        int code = 0;
        try {
            List<Address> list = new Geocoder(context).getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                address = new RegeocodeAddress(line(list.get(0)));
            }
        } catch (IOException e) {
            code = 27;
        }
        final RegeocodeResult result = new RegeocodeResult(address);
        final int rCode = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(result, rCode);
            }
        });
    }

    private static String line(Address a) {
        return a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getFeatureName();
    }
}
