// Stand-in for Google Play services maps (served only on AndroidX, which this app does not use):
// a support Fragment holding one GoogleMap. No map is drawn: its view is an empty FrameLayout.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * Hands the map over at once, on the calling thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMap == null) {
            mMap = new GoogleMap();
        }
        // Play services calls back on the main thread, possibly after getMapAsync returns.
        callback.onMapReady(mMap);
    }
}
