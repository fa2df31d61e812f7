/*
 * Opens DealMapActivity on a MapTransfer for New York and checks its menu and its street view
 * button. Switching the map type toasts a type name, and routing starts a Google Maps directions
 * link to the coordinates. The street view button starts DealStreetViewActivity, whose routing
 * item yields the same link. Unlike the AppTest tests, it runs with a plain Application and starts
 * no server.
 */
package net.dorsavik.deal.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import net.dorsavik.deal.streetview.DealStreetViewActivity;
import net.dorsavik.main.R;
import net.dorsavik.viewpart.MapTransfer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DealMapActivityTest {

    @Test
    public void switchesTheMapTypeRoutesToThePlaceAndOpensItsStreetView() {
        MapTransfer place = new MapTransfer();
        place.latitude = 40.7128;
        place.longitude = -74.006;
        place.zoomLevel = 11;
        place.label = "New York";
        place.isStreetViewAvailable = true;
        DealMapActivity map = Robolectric.buildActivity(DealMapActivity.class, new Intent().putExtra("mapTransfer", place)).setup().get();
        // Half a second of looper time lets the activity's posted setup run before the menu is
        // used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        shadowOf(map).clickMenuItem(R.id.action_switch_map);
        assertEquals(map.getString(R.string.map_type_normal), ShadowToast.getTextOfLatestToast());
        shadowOf(map).clickMenuItem(R.id.action_start_routing);
        // The destination is the latitude and longitude joined by a comma, written as given:
        // 40.7128 and -74.006.
        String route = "https://www.google.com/maps/dir/?api=1&destination=40.7128,-74.006";
        assertEquals(route, shadowOf(map).getNextStartedActivity().getDataString());

        View streetViewButton = map.findViewById(R.id.deal_detail_streetview_button);
        // The button is shown for this place, whose transfer marks street view as available.
        assertEquals(View.VISIBLE, streetViewButton.getVisibility());
        streetViewButton.performClick();
        Intent streetView = shadowOf(map).getNextStartedActivity();
        assertEquals(DealStreetViewActivity.class.getName(), streetView.getComponent().getClassName());
        // The activity is built from the captured intent, so it gets the same place; its routing
        // item then gives the same link.
        DealStreetViewActivity panorama = Robolectric.buildActivity(DealStreetViewActivity.class, streetView).setup().get();
        shadowOf(panorama).clickMenuItem(R.id.action_start_routing);
        assertEquals(route, shadowOf(panorama).getNextStartedActivity().getDataString());
    }
}
