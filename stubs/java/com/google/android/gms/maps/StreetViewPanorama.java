// Stand-in for the old Google Maps Android API v2 (com.google.android.gms:play-services-maps before
// version 9, whose MapView.getMap() and StreetViewPanoramaView.getStreetViewPanorama() the program
// calls; the served versions no longer have them): only the members this program calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class StreetViewPanorama {

    LatLng position;
    boolean panningGesturesEnabled;
    boolean streetNamesEnabled;
    boolean zoomGesturesEnabled;
    boolean userNavigationEnabled;

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setPanningGesturesEnabled(boolean enabled) {
        panningGesturesEnabled = enabled;
    }

    public void setStreetNamesEnabled(boolean enabled) {
        streetNamesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setUserNavigationEnabled(boolean enabled) {
        userNavigationEnabled = enabled;
    }
}
