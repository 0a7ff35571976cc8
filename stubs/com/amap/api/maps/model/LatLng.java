// Stand-in for the AMap SDK's LatLng (com.amap.api, a map service SDK not served by the registry).
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
