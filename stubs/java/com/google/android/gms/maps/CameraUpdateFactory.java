// Stand-in for the old Google Maps Android API v2 (com.google.android.gms:play-services-maps before
// version 9, whose MapView.getMap() and StreetViewPanoramaView.getStreetViewPanorama() the program
// calls; the served versions no longer have them): only the members this program calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
