// Stand-in for the old Google Maps Android API v2 (com.google.android.gms:play-services-maps before
// version 9, whose MapView.getMap() and StreetViewPanoramaView.getStreetViewPanorama() the program
// calls; the served versions no longer have them): only the members this program calls.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    /**
     * Stand-in: there is nothing to initialize; 0 is the success code.
     */
    public static int initialize(Context context) {
        return 0;
    }
}
