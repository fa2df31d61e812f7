// Stand-in for the old Google Maps Android API v2 (com.google.android.gms:play-services-maps before
// version 9, whose MapView.getMap() and StreetViewPanoramaView.getStreetViewPanorama() the program
// calls; the served versions no longer have them): only the members this program calls.
package com.google.android.gms.maps.model;

/**
 * Stand-in: a marker made from its options; there is no info window to draw.
 */
public final class Marker {

    final MarkerOptions options;
    boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
