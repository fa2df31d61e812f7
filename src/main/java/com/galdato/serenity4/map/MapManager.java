package com.galdato.serenity4.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galdato.serenity4.app.AppManager;

/**
 * Opens places in the device's map app.
 */
public class MapManager {

    Context context;

    public MapManager(Context context) {
        this.context = context;
    }

    public static MapManager with(Context context) {
        return new MapManager(context);
    }

    /**
     * Shows a pin with the label at the coordinates, e.g.
     * "geo:48.1,11.5?z=12&q=48.1,11.5(Harbour)". Without a map app nothing opens.
     */
    public void openMap(Double latitude, Double longitude, int zoomLevel, String label) {
        String coordinates = latitude + "," + longitude;
        Uri uri = Uri.parse("geo:" + coordinates + "?z=" + zoomLevel
                + "&q=" + coordinates + "(" + Uri.encode(label) + ")");

        AppManager.with(context).startApp(new Intent(Intent.ACTION_VIEW, uri));
    }
}
