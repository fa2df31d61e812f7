/*
 * Shows a map thumbnail for a deal and hands its location to MapManager when tapped. The
 * definition constructor parses latitude, longitude, zoom and label from the comma parts into a
 * Map, then calls init. init loads the image URL that Map builds for the deal into map_block with
 * Picasso, cropped to fit. The click passes the values stored in map to MapManager.openMap.
 */
package net.dorsavik.main.deal.detail.block;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galdato.serenity4.map.MapManager;
import com.squareup.picasso.Picasso;

import net.dorsavik.main.R;
import net.dorsavik.main.deal.Deal;

/**
 * Specific view block for showing a thumbnail map with this syntax:
 * <!-- %map, <latitude>, <longitude>, <zoom>, <label> -->.
 */
public class MapBlock extends ViewBlock {
    Map map;

    Deal deal;

    public MapBlock(Context context) {
        super(context);
    }

    public MapBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapBlock(Context context, Deal deal, String definition) {
        super(context);

        this.deal = deal;

        String[] definitionParts = definition.split(",");

        // Missing parts fall back to 0.0, 0.0, zoom 14 and an empty label. The zoom part may carry
        // a "z", so " 12z" becomes 12. Integer.valueOf rejects spaces, hence the trim, while
        // Double.valueOf accepts them. A non-numeric part throws out of the constructor.
        createMap(
                definitionParts.length > 1 ? Double.valueOf(definitionParts[1]) : 0.0,
                definitionParts.length > 2 ? Double.valueOf(definitionParts[2]) : 0.0,
                definitionParts.length > 3 ? Integer.valueOf(definitionParts[3].replace("z", "").trim()) : 14,
                definitionParts.length > 4 ? definitionParts[4].trim() : ""
        );

        // createMap must run first, because init reads map to build the image URL.
        init();
    }

    protected void createMap(Double latitude, Double longitude, int zoomLevel, String label) {
        map = new Map();
        map.setLatitude(latitude);
        map.setLongitude(longitude);
        map.setZoomLevel(zoomLevel);
        map.setLabel(label);
    }

    protected void init() {
        inflate(getContext(), R.layout.map_block, this);
        ImageView imageView = findViewById(R.id.map);
        String url = map.getImageUrl(getContext(), deal);

        Picasso
                .get()
                .load(url)
                .fit()
                .centerCrop()
                .into(imageView);
        imageView.setOnClickListener(view -> onMapClick());
    }

    protected void onMapClick() {
        MapManager
                .with(getContext())
                .openMap(
                        map.getLatitude(),
                        map.getLongitude(),
                        map.getZoomLevel(),
                        map.getLabel()
                );
    }

}
