// Stand-in for Google Play services maps (served only on AndroidX, which this app does not use):
// receives the map from SupportMapFragment.getMapAsync.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
