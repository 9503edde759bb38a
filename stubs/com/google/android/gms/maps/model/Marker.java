// Stand-in for Google Play services maps (served only on AndroidX, which this app does not use):
// a placed marker and whether its info window (title and snippet) is open.
package com.google.android.gms.maps.model;

public class Marker {

    private final MarkerOptions mOptions;
    private boolean mInfoWindowShown;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
    }
}
