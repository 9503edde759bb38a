// Stand-in for Google Play services maps (served only on AndroidX, which this app does not use):
// a point in degrees.
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // No clamping or wrapping, unlike Play services.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
