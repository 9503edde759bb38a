// Stand-in for Google Play services maps (served only on AndroidX, which this app does not use):
// the camera position a moveCamera call goes to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdate {

    final CameraPosition mPosition;

    CameraUpdate(CameraPosition position) {
        mPosition = position;
    }
}
