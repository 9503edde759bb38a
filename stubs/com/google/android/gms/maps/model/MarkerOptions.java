// Stand-in for Google Play services maps (served only on AndroidX, which this app does not use):
// what GoogleMap.addMarker places.
package com.google.android.gms.maps.model;

public class MarkerOptions {

    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }
}
