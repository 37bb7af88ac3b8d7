// Stands in for the AMap search SDK's address lookup result.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {

    private final List<GeocodeAddress> addressList;

    GeocodeResult(List<GeocodeAddress> addressList) {
        this.addressList = addressList;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addressList;
    }
}
