// Stand-in for Google Play services maps (served only on AndroidX, which this app does not use):
// where the camera looks and how close.
package com.google.android.gms.maps.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
