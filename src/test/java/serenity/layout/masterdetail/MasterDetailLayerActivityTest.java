/*
 * Checks MasterDetailLayerActivity with web view fragments as master and detail. The activity
 * title follows the topmost fragment. Back closes the detail, and separately closes a layer
 * without finishing the activity. MasterDetailZoomer is tested after the two frames are reparented
 * into a horizontal LinearLayout with equal weights. Zooming the detail to full screen must give
 * it the whole width and report a detail weight of 1 at both zoom start and zoom end.
 */
package serenity.layout.masterdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import serenity.R;
import serenity.view.webview.WebViewFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MasterDetailLayerActivityTest {

    public static class Deals extends MasterDetailLayerActivity {
        @Override
        public void createMasterFragment() {
            // The master's title "Deals" becomes the activity title.
            setMasterFragment(WebViewFragment.createWithHtml("Deals", "<p>list</p>", false));
        }

        @Override
        public void createDetailFragment(boolean userHasSelected) {
            // getModel("deal") returns the value given to showDetail under that key, and
            // userHasSelected is passed through unchanged.
            setDetailFragment(WebViewFragment.createWithHtml("Deal", "<p>" + getModel("deal") + "</p>", true), userHasSelected);
        }

        @Override
        public boolean isDetailFragment(Fragment fragment) {
            // A fragment counts as the detail when it sits in the detail frame.
            return fragment.getId() == R.id.detail_frame;
        }
    }

    @Test
    public void showsTheDetailOverTheMasterAndLayersThatBackCloses() {
        Deals activity = Robolectric.buildActivity(Deals.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Deals", activity.getTitle().toString());

        // In the default layout the detail is placed over the master, and its title "Deal"
        // replaces the master's.
        activity.showDetail("deal", "New York");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getMasterDetailManager().isDetailOnMaster());
        assertEquals("Deal", activity.getTitle().toString());

        // Back removes the detail and the master's title returns.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getMasterDetailManager().getDetailFragment());
        assertEquals("Deals", activity.getTitle().toString());

        activity.showLayer(WebViewFragment.createWithHtml("<p>layer</p>"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isLayerShown());
        // Back closes only the layer, and the activity keeps running.
        activity.onBackPressed();
        assertFalse(activity.isLayerShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void zoomsWithoutAnimationAtOnceAndTellsTheListener() {
        Deals activity = Robolectric.buildActivity(Deals.class).setup().get();
        View master = activity.findViewById(R.id.master_frame);
        View detail = activity.findViewById(R.id.detail_frame);
        ViewGroup frames = (ViewGroup) master.getParent();
        // The two frames are moved into a horizontal LinearLayout, each with width 0 and weight
        // 0.5, so they share the width as two panes.
        frames.removeAllViews();
        LinearLayout panes = new LinearLayout(activity);
        panes.addView(master, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f));
        panes.addView(detail, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f));
        frames.addView(panes);
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper drains, the panes have been laid out with a real width.
        assertTrue(master.getWidth() > 0);

        MasterDetailZoomer zoomer = new MasterDetailZoomer(activity);
        final List<Float> zooms = new ArrayList<>();
        zoomer.setListener(new MasterDetailZoomListener() {
            @Override
            public void onZoomStart(float masterWeight, float detailWeight, float previousMasterWeight, float previousDetailWeight) {
                // Start and end both record the detail weight, so the listener must be given the
                // target weight at start as well as at end.
                zooms.add(detailWeight);
            }

            @Override
            public void onZoomEnd(float masterWeight, float detailWeight, float previousMasterWeight, float previousDetailWeight) {
                zooms.add(detailWeight);
            }
        });
        // Full-screen detail gives the detail pane the whole width and the master none.
        zoomer.zoomDetailToFullscreen();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(panes.getWidth(), detail.getWidth());
        assertEquals(0, master.getWidth());
        assertEquals(Arrays.asList(1f, 1f), zooms);
    }
}
