package net.dorsavik.main.deal.detail.block;

import android.content.Context;

import net.dorsavik.main.R;
import net.dorsavik.main.deal.Deal;

/**
 * Place shown by a MapBlock: coordinates, zoom level and the label of the pin.
 */
public class Map {

    String label;
    Double latitude;
    Double longitude;
    int zoomLevel;

    /**
     * Fills the map_image_url pattern: "%imageHost%" with image_host, "%dealId%" with the deal's
     * id, "%latitude%", "%longitude%" and "%zoom%" with this map's values.
     */
    public String getImageUrl(Context context, Deal deal) {
        return context.getString(R.string.map_image_url)
                .replace("%imageHost%", context.getString(R.string.image_host))
                .replace("%dealId%", deal.getId())
                .replace("%latitude%", String.valueOf(latitude))
                .replace("%longitude%", String.valueOf(longitude))
                .replace("%zoom%", String.valueOf(zoomLevel));
    }

    public String getLabel() {
        return label;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
}
