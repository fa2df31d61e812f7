// Stand-in for the old Google Maps Android API v2 (com.google.android.gms:play-services-maps before
// version 9, whose MapView.getMap() and StreetViewPanoramaView.getStreetViewPanorama() the program
// calls; the served versions no longer have them): only the members this program calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in: the target and zoom of a camera move.
 */
public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
