package net.dorsavik.viewpart;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * A place of a deal handed to the map and street view screens.
 */
public class MapTransfer implements Serializable {

    private static final long serialVersionUID = 1;

    public double latitude;
    public double longitude;
    public float zoomLevel;
    public String label;
    public boolean isStreetViewAvailable;

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }
}
