// Stand-in for the old Google Maps Android API v2 (com.google.android.gms:play-services-maps before
// version 9, whose MapView.getMap() and StreetViewPanoramaView.getStreetViewPanorama() the program
// calls; the served versions no longer have them): only the members this program calls.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in: an empty view whose panorama keeps the settings made on it without drawing anything.
 */
public class StreetViewPanoramaView extends FrameLayout {

    StreetViewPanorama panorama;

    public StreetViewPanoramaView(Context context) {
        super(context);
    }

    public StreetViewPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        panorama = new StreetViewPanorama();
    }

    public final StreetViewPanorama getStreetViewPanorama() {
        return panorama;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        panorama = null;
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
