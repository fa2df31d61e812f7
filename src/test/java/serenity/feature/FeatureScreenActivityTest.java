/*
 * Builds a FeatureScreenActivity subclass with two screens. Each press of the next button moves to
 * the next screen. A press on the last screen calls startApp and records every screen as seen in
 * the feature screen manager. The subclass only sets a flag in startApp, so the test can see when
 * the app would be started.
 */
package serenity.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeatureScreenActivityTest {

    public static class Features extends FeatureScreenActivity {
        boolean started;

        @Override
        protected void startApp() {
            // Sets a flag so the test can tell when the activity hands over to the app.
            started = true;
        }

        @Override
        protected FeatureScreenList createScreenList() {
            FeatureScreenList list = new FeatureScreenList();
            list.add("search", "Search", "Find deals", 0, 0);
            list.add("alerts", "Alerts", "Get told of new deals", 0, 0);
            return list;
        }
    }

    @Test
    public void pagesThroughTheScreensThenStartsTheAppAndRemembersThem() {
        Features features = Robolectric.buildActivity(Features.class).setup().get();
        // The first press moves from "search" to "alerts" without starting the app.
        features.getNextScreenButton().performClick();
        assertEquals("alerts", features.getCurrentScreen().getId());
        assertFalse(features.started);

        // A press on the last screen starts the app.
        features.getNextScreenButton().performClick();
        assertTrue(features.started);
        // Both screen ids are recorded as seen, not only the last one shown.
        assertTrue(features.getFeatureScreenManager().hasSeenWelcomeScreen("search"));
        assertTrue(features.getFeatureScreenManager().hasSeenWelcomeScreen("alerts"));
    }
}
