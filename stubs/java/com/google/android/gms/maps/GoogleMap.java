// Stand-in for the old Google Maps Android API v2 (com.google.android.gms:play-services-maps before
// version 9, whose MapView.getMap() and StreetViewPanoramaView.getStreetViewPanorama() the program
// calls; the served versions no longer have them): only the members this program calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in: keeps the map type, camera and markers set on it. There are no tiles to load, so the
 * loaded callback runs at once.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    int mapType = MAP_TYPE_NORMAL;
    boolean buildingsEnabled;
    CameraUpdate camera;
    UiSettings uiSettings = new UiSettings();

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            callback.onMapLoaded();
        }
    }
}
