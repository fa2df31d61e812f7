/*
 * Parses the API's image answer into a list of DealImage and tells whether any of them comes from
 * panoramio.
 */
package net.dorsavik.deal.image;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealImageList extends ArrayList<DealImage> {

    private static final long serialVersionUID = 1;

    /**
     * Reads {"images": [{"url": ..., "copyright": ..., "source": ...}, ...]}.
     */
    public static DealImageList fromJson(JSONObject response) {
        DealImageList list = new DealImageList();
        JSONArray images = response.optJSONArray("images");
        // A missing or non-array "images" value leaves the list empty instead of failing.
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject image = images.optJSONObject(i);
            list.add(new DealImage(image.optString("url"), image.optString("copyright", null), image.optString("source", null)));
        }
        return list;
    }

    public boolean hasPanoramioImages() {
        for (DealImage image : this) {
            if (image.isPanoramioImage()) {
                return true;
            }
        }
        return false;
    }
}
